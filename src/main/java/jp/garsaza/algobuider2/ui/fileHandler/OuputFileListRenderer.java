/*
 * Draws each entry of a list of output elements as a panel with a bold 16-point title line above a
 * plain 12-point filename line, on the configured colours with a thin bottom rule between rows.
 * Swing calls getListCellRendererComponent for each cell and gets back this one panel every time,
 * so each call must overwrite the labels and the background before the cell is painted.
 */
package jp.garsaza.algobuider2.ui.fileHandler;

import java.awt.Color;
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

import jp.garsaza.algobuider2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuider2.ui.configure.UIConfiguration;

/**
 * This class stores the custom {@link ListCellRenderer}, which is used to render
 * the {@link JList} with {@link FileManagerOutputElement}s.
 *
 */
public class OuputFileListRenderer extends JPanel implements ListCellRenderer<FileManagerOutputElement>{
	private JLabel titleLabel;
	private JLabel filenameLabel;
	private Color defaultBackground;
	public OuputFileListRenderer() {
		initElements();
	}
	
	private void initElements(){
		defaultBackground = this.getBackground();
		this.setBackground(UIConfiguration.getBackgroundColor());
		// Only the bottom edge gets a 1-pixel line, so stacked cells read as separated rows.
		MatteBorder matteBorder = new MatteBorder(0, 0, 1,0,UIConfiguration.getMainColor());
		this.setBorder(matteBorder);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[2];
		gridBagLayout.rowHeights = new int[3];
		// Column 0 takes all extra width; the trailing MIN_VALUE weights keep the spare column and
		// row from claiming space.
		gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {0.0, 0.0,  Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		
		titleLabel = new JLabel("title"); //$NON-NLS-1$
		titleLabel.setForeground(UIConfiguration.getFontColor());
		titleLabel.setFont(new Font(UIConfiguration.getFontName(), Font.BOLD, 16));
		GridBagConstraints gbc_titleLabel = new GridBagConstraints();
		// The title hugs the left edge with a 15-pixel indent; the filename label keeps the
		// default centre anchor.
		gbc_titleLabel.insets = new Insets(0, 15,5,10);
		gbc_titleLabel.anchor = GridBagConstraints.WEST;
		gbc_titleLabel.gridx = 0;
		gbc_titleLabel.gridy = 0;
		this.add(titleLabel, gbc_titleLabel);
		
		filenameLabel = new JLabel("Filename"); //$NON-NLS-1$
		filenameLabel.setForeground(UIConfiguration.getFontColor());
		filenameLabel.setFont(new Font(UIConfiguration.getFontName(), Font.PLAIN, 12));
		GridBagConstraints gbc_filenameLabel = new GridBagConstraints();
		gbc_filenameLabel.gridx = 0;
		gbc_filenameLabel.gridy = 1;
		this.add(filenameLabel, gbc_filenameLabel);
		
	}
	
	@Override
	public Component getListCellRendererComponent(
			JList<? extends FileManagerOutputElement> list, FileManagerOutputElement value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		// Both branches are needed because the panel is shared; without resetting, a row drawn
		// after a selected one would keep the selection colour.
		if (isSelected){
			this.setBackground(UIConfiguration.getSecondaryColor());
		} else {
			this.setBackground(UIConfiguration.getBackgroundColor());
		}
			// With a file, both labels show its name; without one, the title is blanked and the
			// second line reads "No File".
			if (value.getAssignedFile() != null){
				titleLabel.setText(value.getAssignedFile().getName());
				filenameLabel.setText(value.getAssignedFile().getName());
			} else {
				titleLabel.setText("");
				filenameLabel.setText("No File"); //$NON-NLS-1$
			}
		return this;
	}
}
