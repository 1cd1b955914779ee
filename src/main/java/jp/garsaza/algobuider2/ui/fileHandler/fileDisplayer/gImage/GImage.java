/*
 * Shows an image file that ImageIO can decode, centred in a label inside a scroll pane. A file
 * ImageIO cannot decode, or cannot read, goes through incompatibleFile, which clears the label and
 * then writes a message in it. The viewer offers nothing for Garuda discovery. Its config and
 * missing-rule hooks are empty, so the base constructor's calls to them do nothing.
 */
package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gImage;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import jp.garsaza.algobuider2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuider2.ui.configure.UIConfiguration;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.DisplayConfigFileDoesNotExistException;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;

/**
 * Shows an image file (any format ImageIO reads) at its own size, scrollable. It has no config
 * file and needs no discovery rule.
 */
@SuppressWarnings("serial")
public class GImage extends FileContentsDisplayPanel {

	private JLabel imageLabel;

	public GImage(String discoveryRule) {
		// The base constructor runs both hooks before imageLabel is assigned, so a hook that used
		// the label would find it null.
		super(discoveryRule);
		setLayout(new BorderLayout(0, 0));
		setBackground(UIConfiguration.getBackgroundColor());
		imageLabel = new JLabel();
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(new JScrollPane(imageLabel), BorderLayout.CENTER);
	}

	@Override
	public void loadFileContents(File aFile) {
		try {
			BufferedImage image = ImageIO.read(aFile);
			// ImageIO returns null for a file that holds no image it can read.
			if (image == null) {
				incompatibleFile();
				return;
			}
			// Clears any message left by an earlier incompatible file, so only the new image
			// shows.
			imageLabel.setText(null);
			imageLabel.setIcon(new ImageIcon(image));
		} catch (IOException e) {
			e.printStackTrace();
			incompatibleFile();
		}
	}

	@Override
	public void clearDisplay() {
		// Drops both the image and any message.
		imageLabel.setIcon(null);
		imageLabel.setText("");
	}

	@Override
	public void incompatibleFile() {
		clearDisplay();
		// The message is set after clearDisplay, so no earlier image stays behind it.
		imageLabel.setText("Could not load File. Incompatible File");
	}

	@Override
	public boolean canDiscoverFromGaruda() {
		// Tells callers not to ask for discovery data; getDataToDiscover answers null to match.
		return false;
	}

	@Override
	public DiscoveryTouple getDataToDiscover() {
		return null;
	}

	@Override
	protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {
	}

	@Override
	protected void noDiscoveryRuleExists() {
	}
}
