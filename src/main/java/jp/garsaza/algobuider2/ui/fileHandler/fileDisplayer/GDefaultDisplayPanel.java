package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer;

import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jp.garsaza.algobuider2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuider2.ui.components.FlatButton;
import jp.garsaza.algobuider2.ui.configure.UIConfiguration;

/**
 * The GDefaultDisplayPanel is the default display
 * for files that have no corresponding viewer element.
 * It has an option to open the file in the system editor.
 */
@SuppressWarnings("serial")
public class GDefaultDisplayPanel extends FileContentsDisplayPanel{
		
	private File assignedFile;
	private FlatButton openInSystemButton;
	private JLabel cannotDisplayFileLabel;
	
	/**
	 * initialize the panel and initialize its elements.
	 * @param discoveryRule
	 * 		The discovery rule for this display element.
	 */
	public GDefaultDisplayPanel(String discoveryRule) {
		super(discoveryRule);
		
		setBackground(UIConfiguration.getBackgroundColor());
		GridBagLayout gridBagLayout = new GridBagLayout();
	    // Column 0 is 450 px wide and takes all spare width (weight 1.0). Row 0 is 100 px and row
	    // 1 is 23 px. The trailing 0 and Double.MIN_VALUE entries pad each array past the last
	    // used row and column.
	    gridBagLayout.columnWidths = new int[]{450, 0};
	    gridBagLayout.rowHeights = new int[]{100, 23, 0};
	    gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
	    gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		cannotDisplayFileLabel = new JLabel("Cannot Display File. No Corresponding viewer element.");
		// Both the label and the button start hidden and only appear once loadFileContents has
		// run, so a panel with no file shows nothing.
		cannotDisplayFileLabel.setVisible(false);
		cannotDisplayFileLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_cannotDisplayFileLabel = new GridBagConstraints();
		gbc_cannotDisplayFileLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_cannotDisplayFileLabel.insets = new Insets(0, 0, 5, 0);
		gbc_cannotDisplayFileLabel.gridx = 0;
		gbc_cannotDisplayFileLabel.gridy = 0;
		add(cannotDisplayFileLabel, gbc_cannotDisplayFileLabel);
		
		openInSystemButton = new FlatButton("   Open in System Editor   ",UIConfiguration.getMainColor(),UIConfiguration.getBackgroundColor());
		openInSystemButton.setVisible(false);
		openInSystemButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				
				// just open the file in default editor
				if(assignedFile == null){
					return;
				}
				try {
					// Opens the file with the platform's associated application. An IOException,
					// such as no association, is only printed, so the user sees no message.
					Desktop.getDesktop().open(assignedFile);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		// Replaces the space-padded text given to the constructor.
		openInSystemButton.setText("Open in System Editor");
		GridBagConstraints gbc_openInSystemButton = new GridBagConstraints();
		gbc_openInSystemButton.fill = GridBagConstraints.VERTICAL;
		gbc_openInSystemButton.gridx = 0;
		gbc_openInSystemButton.gridy = 1;
		add(openInSystemButton, gbc_openInSystemButton);
	}

	/**
	 * when a file is loaded in this panel, we just remember it and make
	 * the button and label visible.
	 */
	@Override
	public void loadFileContents(File aFileToLoad) {
		// A null file is stored as well and still shows the button and label, but clicks then do
		// nothing.
		assignedFile = aFileToLoad;
		openInSystemButton.setVisible(true);
		cannotDisplayFileLabel.setVisible(true);
	}

	@Override
	protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {		
	}

	@Override
	public void clearDisplay() {		
	}

	@Override
	public void incompatibleFile() {		
	}

	@Override
	protected void noDiscoveryRuleExists() {		
	}

	@Override
	public boolean canDiscoverFromGaruda() {
		// This panel never offers data for discovery, which matches getDataToDiscover returning
		// null.
		return false;
	}

	@Override
	public DiscoveryTouple getDataToDiscover() {
		return null;
	}

}
