/*
 * Builds a Swing panel with a toolbar above two card-switched views, one for input files and one
 * for output files, both sharing a single file chooser. Clicking a tab label swaps the visible
 * card and moves the highlight between the two labels. The discovery icon and File/Data toggle are
 * shown only on the output tab, and only once the output list has entries. A discovery click
 * passes either the selected output file or the data produced by the selected display panel to the
 * abstract garudaSearchInvoked. Input list updates are forwarded to the abstract
 * inputFilePanelUpdated, so a subclass supplies both reactions.
 */
package jp.garsaza.algobuider2.ui.fileHandler;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import jp.garsaza.algobuider2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuider2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuider2.ui.components.ToggleButton;
import jp.garsaza.algobuider2.ui.configure.UIConfiguration;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.NoDataGeneratedException;

@SuppressWarnings("serial")
public abstract class FileHandingMainPanel extends JPanel {
	
	/**
	 * Uses a CardLayout keyed by the UIConfiguration panel IDs; switchviewPanel casts its layout,
	 * so it must stay a CardLayout.
	 */
	private JPanel tabContainerPanel;
	
	private InputFileViewerPanel inputFileViewerPanel;
	
	private TabSelectionLabel inputFilesLabel;
	private TabSelectionLabel outputFilesLabel;
	
	private OutputFileViewerPanel outputFileViewerPanel;
	
	/**
	 * One chooser instance is handed to both viewer panels; the all-files filter is switched off
	 * on it here.
	 */
	private JFileChooser filechooser;
	private JLabel discoveryLabel;
	
	/**
	 * Holds the last panel reported by the output viewer's selection callback and is null until
	 * the first selection. Both the discovery click and showDataDiscoveryButton read it.
	 */
	private FileContentsDisplayPanel selectedOutputElement;
	private ToggleButton toggleButton;
	private JLabel helpLabel;
	
	public FileHandingMainPanel(){
		initElements();		

	}
	
	/**
	 * The listeners below refer to toggleButton and outputFileViewerPanel before those fields are
	 * assigned; this works because the listeners run only on a later click.
	 */
	private void initElements(){
		setBackground(UIConfiguration.getBackgroundColor());

				filechooser = new JFileChooser();
				filechooser.setAcceptAllFileFilterUsed(false);
				GridBagLayout gridBagLayout_1 = new GridBagLayout();
				gridBagLayout_1.columnWidths = new int[]{0, 0};
				// Row 0 keeps the toolbar at a fixed 41 pixels, and row 1, with weight 1.0, gives
				// the card container all remaining height.
				gridBagLayout_1.rowHeights = new int[]{41, 0, 0};
				gridBagLayout_1.columnWeights = new double[]{1.0, Double.MIN_VALUE};
				gridBagLayout_1.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
				setLayout(gridBagLayout_1);
				
				JPanel toolBarPanel = new JPanel();
				toolBarPanel.setBorder(new MatteBorder(0, 0, 1, 0, UIConfiguration.getMainColor()));
				toolBarPanel.setBackground(UIConfiguration.getBackgroundColor());
				GridBagConstraints gbc_toolbarSelectionPanel = new GridBagConstraints();
				gbc_toolbarSelectionPanel.fill = GridBagConstraints.BOTH;
				gbc_toolbarSelectionPanel.gridx = 0;
				gbc_toolbarSelectionPanel.gridy = 0;
				add(toolBarPanel, gbc_toolbarSelectionPanel);
				GridBagLayout gbl_tabSelectionPanel_ = new GridBagLayout();
				// Column 0 holds the tab labels, column 2 the toggle and column 3 the help icon.
				// Column 1 has weight 1.0 and absorbs the slack, so the discovery icon, anchored
				// NORTHEAST there, sits against the toggle.
				gbl_tabSelectionPanel_.columnWidths = new int[]{115, 46, 101, 0, 0};
				gbl_tabSelectionPanel_.rowHeights = new int[]{41, 0};
				gbl_tabSelectionPanel_.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
				gbl_tabSelectionPanel_.rowWeights = new double[]{0.0, Double.MIN_VALUE};
				toolBarPanel.setLayout(gbl_tabSelectionPanel_);
				
				JPanel tabSelectionPanel = new JPanel();
				GridBagConstraints gbc_tabSelectionPanel_1 = new GridBagConstraints();
				gbc_tabSelectionPanel_1.fill = GridBagConstraints.VERTICAL;
				gbc_tabSelectionPanel_1.anchor = GridBagConstraints.WEST;
				gbc_tabSelectionPanel_1.insets = new Insets(0, 0, 0, 5);
				gbc_tabSelectionPanel_1.gridx = 0;
				gbc_tabSelectionPanel_1.gridy = 0;
				toolBarPanel.add(tabSelectionPanel, gbc_tabSelectionPanel_1);
				GridBagLayout gbl_tabSelectionPanel = new GridBagLayout();
				gbl_tabSelectionPanel.columnWidths = new int[]{47, 53, 0};
				gbl_tabSelectionPanel.rowHeights = new int[]{15, 0};
				gbl_tabSelectionPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
				gbl_tabSelectionPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
				tabSelectionPanel.setLayout(gbl_tabSelectionPanel);
				
				// Created before the input label, but placed at gridx 1 so it appears to the right
				// of it.
				outputFilesLabel = new TabSelectionLabel(UIConfiguration.getOutputTabTitle());

				outputFilesLabel.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						// Ignores clicks on the tab that is already active, so the card switch and
						// recolouring run only on a real change.
						if (!outputFilesLabel.isSelected)
							outputFileTabSelected();
					}
				});
				inputFilesLabel = new TabSelectionLabel(UIConfiguration.getInputTabTitle());
				// Highlights the input tab from the start, matching the CardLayout, which shows
				// its first added card, the input panel.
				inputFilesLabel.select();
				
				GridBagConstraints gbc_inputFilesLabel = new GridBagConstraints();
				gbc_inputFilesLabel.fill = GridBagConstraints.BOTH;
				gbc_inputFilesLabel.gridx = 0;
				gbc_inputFilesLabel.gridy = 0;
				tabSelectionPanel.add(inputFilesLabel, gbc_inputFilesLabel);
				inputFilesLabel.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						if (!inputFilesLabel.isSelected)
							inputFileTabSelected();
					}
				});
				GridBagConstraints gbc_outputFilesLabel = new GridBagConstraints();
				gbc_outputFilesLabel.fill = GridBagConstraints.VERTICAL;
				gbc_outputFilesLabel.anchor = GridBagConstraints.WEST;
				gbc_outputFilesLabel.gridx = 1;
				gbc_outputFilesLabel.gridy = 0;
				tabSelectionPanel.add(outputFilesLabel, gbc_outputFilesLabel);
				
				discoveryLabel = new JLabel("");
				discoveryLabel.setVisible(false);
				discoveryLabel.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						// File (left side): discover the selected output file itself
						if (toggleButton.getSelection() == ToggleButton.LEFT_SIDE){
							// Discovery needs a selected element whose assigned file is non-null
							// and exists on disk; any failing check shows the "No file selected"
							// dialog instead.
							FileManagerOutputElement selection = outputFileViewerPanel.getSelectedOutputFileElement();
							if (selection != null && selection.getAssignedFile() != null && selection.getAssignedFile().exists() ){
								garudaSearchInvoked(selection.getAssignedFile(), selection.getFileFormat());
							}
							else{
								JOptionPane.showMessageDialog(FileHandingMainPanel.this, "No file selected", "Discovery error", JOptionPane.ERROR_MESSAGE);
							}
						}
						// Data (right side): discover the data generated by the selected display panel
						else if (toggleButton.getSelection() == ToggleButton.RIGHT_SIDE){
							
							try {
								// With no selected display panel the click silently does nothing,
								// unlike the file side, which shows a dialog.
								if (selectedOutputElement == null) return;
								DiscoveryTouple tempTouple = selectedOutputElement.getDataToDiscover();
								// A null tuple is likewise ignored without any message.
								if (tempTouple != null){
									System.out.println(tempTouple.getFileFormat() + " " + tempTouple.getFileToDiscover().getName());
									garudaSearchInvoked(tempTouple.getFileToDiscover(), tempTouple.getFileFormat());
								}
								
							} catch (NoDataGeneratedException exc) {
								// The exception's own message is what the user sees.
								JOptionPane.showMessageDialog(FileHandingMainPanel.this, exc.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						
					}
					
				});
				discoveryLabel.setIcon(new ImageIcon(FileHandingMainPanel.class.getResource("/Icons/garIcon.png")));
				discoveryLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				GridBagConstraints gbc_discoveryLabel = new GridBagConstraints();
				gbc_discoveryLabel.insets = new Insets(5, 0, 0, 5);
				gbc_discoveryLabel.anchor = GridBagConstraints.NORTHEAST;
				gbc_discoveryLabel.gridx = 1;
				gbc_discoveryLabel.gridy = 0;
				toolBarPanel.add(discoveryLabel, gbc_discoveryLabel);
				
				// The left side is "File" and the right side is "Data"; it stays hidden until the
				// output tab shows with a non-empty list.
				toggleButton = new ToggleButton("File", "Data", UIConfiguration.getMainColor(), UIConfiguration.getBackgroundColor(), UIConfiguration.getSecondaryColor());
				toggleButton.setVisible(false);
				GridBagConstraints gbc_toggleButton = new GridBagConstraints();
				gbc_toggleButton.insets = new Insets(6, 5, 6, 5);
				gbc_toggleButton.fill = GridBagConstraints.BOTH;
				gbc_toggleButton.gridx = 2;
				gbc_toggleButton.gridy = 0;
				toolBarPanel.add(toggleButton, gbc_toggleButton);
				
				helpLabel = new JLabel("");
				helpLabel.setVisible(false);
				helpLabel.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						try {
							// Opens the path taken from the configuration in the desktop's default
							// application; an IOException is only printed and never reaches the
							// user.
							Desktop.getDesktop().open(new File(UIConfiguration.getHelpFile()));
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				});
				helpLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				helpLabel.setIcon(new ImageIcon(FileHandingMainPanel.class.getResource("/Icons/Help.png")));
				GridBagConstraints gbc_helpLabel = new GridBagConstraints();
				gbc_helpLabel.insets = new Insets(0, 0, 0, 10);
				gbc_helpLabel.gridx = 3;
				gbc_helpLabel.gridy = 0;
				toolBarPanel.add(helpLabel, gbc_helpLabel);
				
				
				
				tabContainerPanel = new JPanel();
				tabContainerPanel.setBackground(UIConfiguration.getBackgroundColor());
				GridBagConstraints gbc_keyPanelViewport_1 = new GridBagConstraints();
				gbc_keyPanelViewport_1.fill = GridBagConstraints.BOTH;
				gbc_keyPanelViewport_1.gridx = 0;
				gbc_keyPanelViewport_1.gridy = 1;
				add(tabContainerPanel, gbc_keyPanelViewport_1);
				tabContainerPanel.setLayout(new CardLayout(0, 0));
				
				// Anonymous subclasses connect each viewer's callback to this panel; input changes
				// are forwarded unchanged to inputFilePanelUpdated.
				inputFileViewerPanel = new InputFileViewerPanel(filechooser){
					@Override
					public void inputFileUpdateEvent() {
						inputFilePanelUpdated();			
					}
				};
				tabContainerPanel.add(inputFileViewerPanel, UIConfiguration.INPUT_FILE_PANEL_ID);
				outputFileViewerPanel = new OutputFileViewerPanel(filechooser){
					@Override
					public void outputFileSelectionChanged(FileContentsDisplayPanel elementChosen) {
						selectedOutputElement = elementChosen;
						showDataDiscoveryButton();
					}
				};
				tabContainerPanel.add(outputFileViewerPanel, UIConfiguration.OUTPUT_FILE_PANEL_ID);
				
	}
	
	public void addInputFileManagerElement(FileManagerInputElement inputElement){
		inputFileViewerPanel.addFileElementToList(inputElement);
	}
	
	public void addOutputFileManagerElement(FileManagerOutputElement outputElement){
		outputFileViewerPanel.addFileElementToList(outputElement);
	}

	/**
	 * Brings the card registered under panelToShow to the front of tabContainerPanel.
	 */
	private void switchviewPanel(String panelToShow){
		((CardLayout)(tabContainerPanel.getLayout())).show(tabContainerPanel, panelToShow);
	}
	
	
	public void clearOutputFileDisplayEntries(){
		outputFileViewerPanel.clearEntries();
	}
	
	
	public void assignIncomingFileToInput(File incomingFile, String fileFormat) {
		inputFileViewerPanel.assignIncomingFile(incomingFile, fileFormat);
	}
	

	/**
	 * With zero output elements it returns early and leaves visibility untouched. For example,
	 * switching from the input tab, which hid both controls, to an empty output list keeps them
	 * hidden.
	 */
	private void showDataDiscoveryButton(){
		if (outputFileViewerPanel.getNoOfElements() == 0 )
				return;
		discoveryLabel.setVisible(true);
		toggleButton.setVisible(true);
		// Re-enabling both sides first keeps a side disabled for an earlier selection from
		// carrying over. The data side is disabled only when a selected panel reports that it
		// cannot discover; with no selection, both sides stay enabled.
		toggleButton.enableAll();
		if (selectedOutputElement != null && !selectedOutputElement.canDiscoverFromGaruda())
			toggleButton.disableSide(ToggleButton.RIGHT_SIDE);
	}
	
	/**
	 * Called each time the input viewer reports an update.
	 */
	public abstract void inputFilePanelUpdated();
	
	/**
	 * Receives the file and its format for either discovery side once that side's checks have
	 * passed.
	 */
	public abstract void garudaSearchInvoked(File selectedFile, String fileFormat);
	
	/**
	 * Hides the discovery controls, because they act only on output selections, then moves the
	 * highlight to the input label.
	 */
	public void inputFileTabSelected(){
		switchviewPanel(UIConfiguration.INPUT_FILE_PANEL_ID);
		discoveryLabel.setVisible(false);
		toggleButton.setVisible(false);
		inputFilesLabel.select();
		outputFilesLabel.deselect();
	}
	
	public void outputFileTabSelected(){
		// The card is switched first; showDataDiscoveryButton then decides from the current list
		// size and selection whether the controls appear.
		switchviewPanel(UIConfiguration.OUTPUT_FILE_PANEL_ID);
		showDataDiscoveryButton();
		inputFilesLabel.deselect();
		outputFilesLabel.select();
	}
	
	/**
	 * Tracks its own selected state so that hover colouring never overrides the selected colours.
	 */
	private class TabSelectionLabel extends JLabel{
				
		private boolean isSelected = false;
		
		public TabSelectionLabel(String text){
			// Two spaces on each side pad the text inside the right-hand border.
			super("  "+text+"  "); 
			setForeground(UIConfiguration.getMainColor());
			setFont(new Font(UIConfiguration.getFontName(), Font.BOLD, 13));
			setBackground(UIConfiguration.getBackgroundColor());
			setOpaque(true);
			setBorder(new MatteBorder(0, 0, 0, 1, UIConfiguration.getMainColor()));
			
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent e) {
					// Restores the normal colours on exit only for an unselected label; a selected
					// label keeps its inverted colours.
					if (!isSelected){
						setBackground(UIConfiguration.getBackgroundColor());
						setForeground(UIConfiguration.getMainColor());
					}
				}
				@Override
				public void mouseEntered(MouseEvent e) {
					// Hover swaps the background to the secondary colour as a cue, again only
					// while unselected.
					if (!isSelected){
						setForeground(UIConfiguration.getMainColor());
						setBackground(UIConfiguration.getSecondaryColor());
					}
				}
			});
		}
		
		public boolean isSelected(){return isSelected;}
		
		/**
		 * Inverts the main and background colours. The tab methods call select on one label and
		 * deselect on the other, so exactly one stays highlighted.
		 */
		public void select(){
			isSelected = true;
			setBackground(UIConfiguration.getMainColor());
			setForeground(UIConfiguration.getBackgroundColor());
		}
		
		public void deselect(){
			isSelected = false;
			setBackground(UIConfiguration.getBackgroundColor());
			setForeground(UIConfiguration.getMainColor());
		}
	}

	/**
	 * Delegates to the input viewer, which decides whether every input entry has a file assigned.
	 */
	public boolean allInputFilesAssigned() {
		return inputFileViewerPanel.allAssigned();
	}

	/**
	 * The help icon starts hidden; callers switch it on through this method.
	 */
	public void setHelpFileVisible(boolean isVisible) {
		helpLabel.setVisible(isVisible);
	}
	
	/**
	 * A hook that subclasses must implement.
	 */
	public abstract void helpButtonClicked();
}
