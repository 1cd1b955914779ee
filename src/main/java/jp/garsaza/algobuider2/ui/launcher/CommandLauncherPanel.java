/*
 * A bottom bar with a one-line command field and a Launch button. A concrete subclass supplies
 * launchClicked, which runs when the button is clicked. It can read the current text through
 * getCommandAsInLauncherPanel or replace it with setCommand.
 */
package jp.garsaza.algobuider2.ui.launcher;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;

import jp.garsaza.algobuider2.ui.components.FlatButton;
import jp.garsaza.algobuider2.ui.configure.UIConfiguration;

public abstract class CommandLauncherPanel extends JPanel {
	private JTextField commandTextField;
	private FlatButton launchButton;

	public CommandLauncherPanel() {
		initElements();
	}

	private void initElements() {
		// A one-pixel line on the top edge only separates the bar from the content above it.
		setBorder(new MatteBorder(1, 0, 0, 0, UIConfiguration.getMainColor()));
		setBackground(UIConfiguration.getBackgroundColor());
		GridBagLayout gridBagLayout = new GridBagLayout();
		// With column weights {1.0, 0.0}, all extra width goes to the text field's column and the
		// button keeps its preferred width. The row's minimum height is 25.
		gridBagLayout.columnWidths = new int[3];
		gridBagLayout.rowHeights = new int[] { 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		commandTextField = new JTextField();
		GridBagConstraints gbc_commandTextField = new GridBagConstraints();
		gbc_commandTextField.insets = new Insets(5, 15, 5, 15);
		gbc_commandTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_commandTextField.gridx = 0;
		gbc_commandTextField.gridy = 0;
		add(commandTextField, gbc_commandTextField);
		// Ten columns set only the preferred width; the HORIZONTAL fill still stretches the field
		// across column 0.
		commandTextField.setColumns(10);

		launchButton = new FlatButton("  Launch  ", UIConfiguration.getMainColor(), UIConfiguration.getBackgroundColor());
		
		// The action is wired through a mouse listener, so launchClicked runs on mouse clicks on
		// the button.
		launchButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				launchClicked();
			}
		});
		GridBagConstraints gbc_launchButton = new GridBagConstraints();
		// VERTICAL fill makes the button as tall as the row, matching the padded text field.
		gbc_launchButton.fill = GridBagConstraints.VERTICAL;
		gbc_launchButton.insets = new Insets(5, 0, 5, 5);
		gbc_launchButton.gridx = 1;
		gbc_launchButton.gridy = 0;
		add(launchButton, gbc_launchButton);
	}
	
	public void setCommand(String command) {
		commandTextField.setText(command);
	}
	
	public String getCommandAsInLauncherPanel() {
		return commandTextField.getText();
	}
	
	public abstract void launchClicked();
}
