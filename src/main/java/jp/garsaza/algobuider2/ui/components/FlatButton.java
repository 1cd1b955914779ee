/*
 * A flat, label-based button: initButton paints an opaque label with a one-pixel border in the
 * foreground colour and adds a hover listener that swaps text and background colours while the
 * pointer is over it. The second constructor also adds a caller's click listener and keeps it in a
 * field, so disable() can detach both listeners and enable() can reattach them.
 */
package jp.garsaza.algobuider2.ui.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

public class FlatButton extends JLabel {
    private Color foreGroundColor, backGroundColor;
    private boolean disabled = false;
    private MouseAdapter hoverBehavior;
    private MouseListener clickBehavior;

    /**
     * No click listener is stored here, so clickBehavior stays null and disable() or enable() act
     * only on the hover listener.
     */
    public FlatButton(String text, Color foreGroundColor,Color backgroundColor) {
        this.foreGroundColor = foreGroundColor;
        this.backGroundColor = backgroundColor;
        this.setText(text);
        initButton();
    }
    
    public FlatButton(String text, Color foreGroundColor,Color backgroundColor,boolean disabled,MouseListener clickBehavior) {
        this.foreGroundColor = foreGroundColor;
        this.backGroundColor = backgroundColor;
        this.setText(text);
        initButton();
        this.addMouseListener(clickBehavior);
        // Assigned before disable() runs below, because disable() removes whatever this field
        // holds; while it is still null, the click listener would stay attached.
        this.clickBehavior = clickBehavior;
        if (disabled) {
            disable();
        }
    }

   
    private void initButton() {
        setOpaque(true);
        setBorder(new LineBorder(foreGroundColor, 1));
        setBackground(backGroundColor);
        setForeground(foreGroundColor);
        setFont(new Font("Arial", Font.BOLD, 15));
        setHorizontalAlignment(CENTER);
        
        hoverBehavior = new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                setBackground(foreGroundColor);
                setForeground(backGroundColor);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                setBackground(backGroundColor);
                setForeground(foreGroundColor);
            }
        };
        this.addMouseListener(hoverBehavior);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }
    
    /**
     * Overrides the Component method but only detaches the hover and click listeners; the label's
     * enabled state and the disabled field are left as they were.
     */
    @Override
    public void disable() {
        this.removeMouseListener(hoverBehavior);
        this.removeMouseListener(clickBehavior);
       
    }
    
    @Override
    public void enable() {
        // Detached first, so enabling an enabled button does not add them twice. With the first
        // constructor clickBehavior is null, so only hover comes back.
        disable();
        this.addMouseListener(clickBehavior);
        this.addMouseListener(hoverBehavior);
    }
}
