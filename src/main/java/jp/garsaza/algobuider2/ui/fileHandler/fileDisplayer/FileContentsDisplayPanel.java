package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer;

import java.io.File;

import javax.swing.JPanel;

import jp.garsaza.algobuider2.backend.garudahandler.DiscoveryTouple;

/**
 * Base of every viewer that the VisualComponentMapper names. A viewer is built with the id of its
 * discovery rule, shows one file at a time and may offer data of it for discovery through Garuda.
 */
@SuppressWarnings("serial")
public abstract class FileContentsDisplayPanel extends JPanel {

	private String discoveryRule;

	/**
	 * Loads the viewer's config file before the subclass's fields are initialized, so a subclass
	 * may read its rules in a field initializer.
	 */
	public FileContentsDisplayPanel(String discoveryRule) {
		this.discoveryRule = discoveryRule;
		try {
			loadDisplayConfigFile();
		} catch (DisplayConfigFileDoesNotExistException e) {
			e.printStackTrace();
		}
		if (discoveryRule == null || discoveryRule.isEmpty()) {
			noDiscoveryRuleExists();
		}
	}

	public String getDiscoveryRule() {
		return discoveryRule;
	}

	public abstract void loadFileContents(File aFile);

	public abstract void clearDisplay();

	/**
	 * Shows that the assigned file does not fit this viewer.
	 */
	public abstract void incompatibleFile();

	public abstract boolean canDiscoverFromGaruda();

	public abstract DiscoveryTouple getDataToDiscover() throws NoDataGeneratedException;

	protected abstract void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException;

	protected abstract void noDiscoveryRuleExists();
}
