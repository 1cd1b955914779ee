/*
 * Builds a two-option switch from two labels in one grid row; the selected side is filled with
 * mainColor and lettered in backgroundColor, and the other side is the reverse. selection records
 * the chosen side, and selectLeft and selectRight repaint both labels only when the side changes
 * and the target label is enabled. Clicks call these methods, hover tints only an unselected,
 * enabled label, and disableSide moves the selection to the side that stays enabled.
 */
package jp.garsaza.algobuider2.ui.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

public class ToggleButton extends JPanel {
    /**
     * selection is only ever assigned one of these two values, so getSelection returns 1 for left
     * or 0 for right.
     */
    public static final int LEFT_SIDE = 1, RIGHT_SIDE = 0;
    /**
     * Starts at LEFT_SIDE, which matches the filled look initElements gives the left label.
     */
    private int selection = LEFT_SIDE;
    private Color backgroundColor = Color.white,
            mainColor = Color.black,
            hoverColor = Color.lightGray;
    private static final Font FONT = new Font("Arial", Font.BOLD, 14);

    private JLabel leftButton, rightButton;

    public ToggleButton() {
        initElements();
    }

    /**
     * Colours are set before initElements because it reads them; texts are set after because the
     * labels exist only once it has run, and they replace the Left and Right placeholders that the
     * no-argument constructor keeps.
     */
    public ToggleButton(String leftText, String rightText, Color mainColor, Color backgroundColor, Color hoverColor) {
        this.backgroundColor = backgroundColor;
        this.mainColor = mainColor;
        this.hoverColor = hoverColor;
        initElements();
        this.leftButton.setText(leftText);
        this.rightButton.setText(rightText);
    }

    private void initElements() {
        this.setBackground(backgroundColor);
        // Top, bottom and right edges only: each label draws its own one-pixel left border, so the
        // left label's border closes the panel's left side and the right label's border forms the
        // divider.
        this.setBorder(new MatteBorder(1, 0, 1, 1, mainColor));
        this.setLayout(new GridLayout(0, 2, 0, 0));
        leftButton = new JLabel("Left");
        leftButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                selectLeft();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if (selection != LEFT_SIDE && leftButton.isEnabled()) {
                    leftButton.setBackground(hoverColor);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (selection != LEFT_SIDE && leftButton.isEnabled()) {
                    leftButton.setBackground(backgroundColor);
                }
            }
        });
        leftButton.setOpaque(true);
        leftButton.setBorder(new MatteBorder(0, 1, 0, 0, mainColor));
        leftButton.setFont(FONT);
        leftButton.setForeground(backgroundColor);
        leftButton.setBackground(mainColor);
        leftButton.setHorizontalAlignment(JLabel.CENTER);
        this.add(leftButton);

        rightButton = new JLabel("Right");
        rightButton.setAlignmentX(RIGHT_ALIGNMENT);
        rightButton.setBackground(backgroundColor);
        rightButton.setForeground(mainColor);
        rightButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                selectRight();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if (selection != RIGHT_SIDE && rightButton.isEnabled()) {
                    rightButton.setBackground(hoverColor);
                    // The panel background always matches the right label: hoverColor here,
                    // backgroundColor when left is selected, and mainColor when right is selected.
                    setBackground(hoverColor);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (selection != RIGHT_SIDE && rightButton.isEnabled()) {
                    rightButton.setBackground(backgroundColor);
                    setBackground(backgroundColor);
                }
            }
        });
        rightButton.setOpaque(true);
        rightButton.setBorder(new MatteBorder(0, 1, 0, 0, mainColor));
        rightButton.setFont(FONT);
        rightButton.setHorizontalAlignment(JLabel.CENTER);
        this.add(rightButton);
    }

    public int getSelection() {
        return selection;
    }

    public void selectLeft() {
        // Returns without change when left is already selected or disabled, so clicking the
        // selected side does nothing.
        if (selection != LEFT_SIDE && leftButton.isEnabled()) {
            leftButton.setForeground(backgroundColor);
            leftButton.setBackground(mainColor);
            rightButton.setBackground(backgroundColor);
            rightButton.setForeground(mainColor);
            setBackground(backgroundColor);
            selection = LEFT_SIDE;
        }
    }

    public void selectRight() {
        if (selection != RIGHT_SIDE && rightButton.isEnabled()) {
            leftButton.setForeground(mainColor);
            leftButton.setBackground(backgroundColor);
            rightButton.setBackground(mainColor);
            rightButton.setForeground(backgroundColor);
            setBackground(mainColor);
            selection = RIGHT_SIDE;
        }
    }

    public void disableSide(int side) {
        if (side == LEFT_SIDE) {
            // enableAll must come first because selectRight returns early on a disabled label; for
            // example, after disableSide(RIGHT_SIDE) right is disabled and left selected, and
            // without it this call would leave left selected and then disable it. Values other
            // than the two constants change nothing.
            enableAll();
            selectRight();
            rightButton.setEnabled(true);
            leftButton.setEnabled(false);
        } else if (side == RIGHT_SIDE) {
            enableAll();
            selectLeft();
            rightButton.setEnabled(false);
            leftButton.setEnabled(true);
        }
    }
    
    public void enableAll() {
        leftButton.setEnabled(true);
        rightButton.setEnabled(true);
    }
}
