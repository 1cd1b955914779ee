/*
 * Opens a window for trying out a ToggleButton by hand: one button calls enableAll, two call
 * disableSide with the right or left side constant, and one prints getSelection to standard
 * output. The listeners read the toggle field only when clicked, which is after the constructor
 * has assigned it.
 */
package jp.garsaza.algobuider2.ui.components;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

@SuppressWarnings("serial")
public class ToggleTest extends JFrame {

	private ToggleButton toggleButton;
	
	public ToggleTest() {
		// Closing the window ends the whole program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		JButton btnEnable = new JButton("enable");
		btnEnable.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				toggleButton.enableAll();
			}
		});		
		getContentPane().add(btnEnable);
		
		JButton btnDisableRight = new JButton("disableRight");
		btnDisableRight.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				toggleButton.disableSide(ToggleButton.RIGHT_SIDE);
			}
		});		
		getContentPane().add(btnDisableRight);
		
		
		JButton btnDisableLeft = new JButton("disableLeft");
		btnDisableLeft.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				toggleButton.disableSide(ToggleButton.LEFT_SIDE);
			}
		});		
		getContentPane().add(btnDisableLeft);
		
		// FlowLayout places components in the order they are added, so the toggle appears between
		// the disable buttons and the selection button.
		toggleButton = new ToggleButton();
		getContentPane().add(toggleButton);
		
		JButton btnSelection= new JButton("selection");
		btnSelection.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println(toggleButton.getSelection());
			}
		});		
		getContentPane().add(btnSelection);
		setSize(400, 400);
		setVisible(true);
	}
	public static void main(String[] args) {
		// The constructor sizes and shows the frame itself, so no reference is kept.
		new ToggleTest();
	}

}
