/*
 * Shows a file's text read-only in a scrolling area under a centred title label, styled by a
 * discovery rule. loadDisplayConfigFile builds the rules manager. loadFileContents does nothing
 * until that has succeeded. Each load first looks up the rule named by getDiscoveryRule() to set
 * the title, font and colours, then reads the file line by line into the area. clearDisplay and
 * incompatibleFile reset the same two widgets. noDiscoveryRuleExists reports a missing rule on the
 * Swing event thread.
 */
package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jp.garsaza.algobuider2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.DisplayConfigFileDoesNotExistException;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;

import org.apache.commons.io.IOUtils;

public class GTextArea extends FileContentsDisplayPanel {

	private GTextAreaDiscoveryRulesManager rulesManager;
	private JTextArea mainTextArea;
	private GTextAreaDiscoveryRulesManager.GTextAreaDiscoveryRulePOJO rule;
	private JLabel titleLabel;

	public GTextArea(String discoveryRule) {
		super(discoveryRule);
		initElements();
	}

	private void initElements() {
		setLayout(new BorderLayout(0, 0));
		
		JScrollPane textScrollPane = new JScrollPane();
		add(textScrollPane, BorderLayout.CENTER);
		
		mainTextArea = new JTextArea();
		mainTextArea.setEditable(false);
		textScrollPane.setViewportView(mainTextArea);
		
		titleLabel = new JLabel("New label");
		titleLabel.setOpaque(true);
		titleLabel.setBackground(Color.WHITE);
		titleLabel.setFont(new Font("Arial", Font.BOLD, 16));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(titleLabel, BorderLayout.NORTH);
	}

	@Override
	public void loadFileContents(File aFile) {
		// Without a rules manager, the panel is left exactly as it was, since the rule lookup
		// below would dereference null.
		if (rulesManager == null)
			return;
		// The rule is looked up again on every load, so changes to the discovery rule take effect
		// on the next file shown.
		applyDiscoveryRule(getDiscoveryRule());
		StringBuilder strBuild = new StringBuilder();
		try (FileInputStream input = new FileInputStream(aFile)) {
			// readLines drops the line terminators and decodes with the platform default charset.
			// The loop re-adds "\n", so every line, including the last, ends with a newline.
			Iterator<String> it = IOUtils.readLines(input).iterator();
			while (it.hasNext()) {
				String aLine = it.next();
				strBuild.append(aLine + "\n");
			}
			mainTextArea.setText(strBuild.toString());
			// Puts the caret at the start so the view shows the first line of the new text.
			mainTextArea.setCaretPosition(0);
		} catch (IOException e) {
			e.printStackTrace();
			mainTextArea.setText("Could not load File.");
		}

	}

	private void applyDiscoveryRule(String ruleID) {
		rule = rulesManager.getDiscoveryRule(ruleID);
		// When no rule matches, the title and styling from any earlier load stay in place.
		if (rule != null) {
			titleLabel.setText(rule.getTitle());
			mainTextArea.setFont(new Font(rule.getFont(), Font.PLAIN, rule.getFontSize()));
			// Color.decode takes strings such as "#FFFFFF" or "0xFFFFFF". Any other string throws
			// NumberFormatException, which the IOException handler in loadFileContents does not
			// catch.
			mainTextArea.setBackground(Color.decode(rule.getBackground()));
			mainTextArea.setForeground(Color.decode(rule.getTextColor()));
		}
	}

	@Override
	public void clearDisplay() {
		mainTextArea.setText("");
		titleLabel.setText("");

	}

	@Override
	public void incompatibleFile() {
		// Clearing first also empties the title, so only the error text remains.
		clearDisplay();
		mainTextArea.setText("Could not load File. Wrong extension");
	}

	@Override
	protected void noDiscoveryRuleExists() {
		// Both the label change and the modal error dialog are queued to run on the event dispatch
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				titleLabel.setText("NO DISCOVERY RULES FOUND ");
				JOptionPane.showMessageDialog(null, "No Discovery Rule found for GTextArea", "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	@Override
	protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {
		try {
			rulesManager = new GTextAreaDiscoveryRulesManager();
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException while building the manager is reported to the caller as a missing
			// config file.
			throw new DisplayConfigFileDoesNotExistException();
		}
	}

	@Override
	public boolean canDiscoverFromGaruda() {
		return false;
	}

	@Override
	public DiscoveryTouple getDataToDiscover() {
		
		// The same pair is returned whatever file is loaded. The path uses a backslash separator
		// and is resolved against the working directory.
		return new DiscoveryTouple("txt", new File("Source\\Concentration.csv"));
	}

}
