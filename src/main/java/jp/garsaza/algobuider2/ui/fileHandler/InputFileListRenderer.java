/*
 * Draws each FileManagerInputElement in a list as a panel with a bold title over a smaller file
 * name, with a line along the bottom edge. One instance serves every cell.
 * getListCellRendererComponent rewrites the background and both label texts for the given element,
 * then returns the panel itself to be painted.
 */
package jp.garsaza.algobuider2.ui.fileHandler;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.MatteBorder;

import jp.garsaza.algobuider2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuider2.ui.configure.UIConfiguration;

public class InputFileListRenderer extends JPanel implements ListCellRenderer<FileManagerInputElement> {

	private JLabel _titleLabel;
	private JLabel _filenameLabel;
	
	public InputFileListRenderer() {
		initElements();
	}
	
	private void initElements() {
		this.setBackground(UIConfiguration.getBackgroundColor());
		this.setBorder(new MatteBorder(0, 0, 1, 0, UIConfiguration.getMainColor()));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[2];
		gridBagLayout.rowHeights = new int[3];
		// The single column takes all extra width. The title is anchored WEST so it stays left,
		// while the file name keeps the default CENTER anchor and sits centred.
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		
		_titleLabel = new JLabel("title");
		_titleLabel.setForeground(UIConfiguration.getFontColor());
		_titleLabel.setFont(new Font(UIConfiguration.getFontName(), Font.BOLD, 16));
		GridBagConstraints gbc__titleLabel = new GridBagConstraints();
		gbc__titleLabel.insets = new Insets(0, 15, 5, 10);
		gbc__titleLabel.anchor = GridBagConstraints.WEST;
		gbc__titleLabel.gridx = 0;
		gbc__titleLabel.gridy = 0;
		this.add(_titleLabel, gbc__titleLabel);
		
		_filenameLabel = new JLabel("Filename");
		_filenameLabel.setForeground(UIConfiguration.getFontColor());
		_filenameLabel.setFont(new Font(UIConfiguration.getFontName(), Font.PLAIN, 12));
		GridBagConstraints gbc__filenameLabel = new GridBagConstraints();
		gbc__filenameLabel.insets = new Insets(0, 0, 3, 0);
		gbc__filenameLabel.gridx = 0;
		gbc__filenameLabel.gridy = 1;
		this.add(_filenameLabel, gbc__filenameLabel);
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends FileManagerInputElement> list,
			FileManagerInputElement value, int index, boolean isSelected, boolean cellHasFocus) {
		// The background is set in both branches because the same panel is reused for each cell.
		// Without the reset, a cell painted after a selected one would keep the selected colour.
		if (isSelected) {
			this.setBackground(UIConfiguration.getSecondaryColor());
		} else {
			this.setBackground(UIConfiguration.getBackgroundColor());
		}
		this._titleLabel.setText(value.getFileDisplayName());
		// An element with no assigned file shows the "No File" placeholder instead of a name.
		if (value.getAssignedFile() != null) {
			this._filenameLabel.setText(value.getAssignedFile().getName());
		} else {
			this._filenameLabel.setText("No File");
		}
		
		return this;
	}

}
