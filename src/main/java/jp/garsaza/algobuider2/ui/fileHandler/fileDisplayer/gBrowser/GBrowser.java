package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jp.garsaza.algobuider2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuider2.backend.tools.TextTools;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.DisplayConfigFileDoesNotExistException;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;

import org.apache.commons.io.IOUtils;

/**
 * This is our embedded browser for showing
 * HTML, URLs etc inside the application.
 */
@SuppressWarnings("serial")
public class GBrowser extends FileContentsDisplayPanel{

	private GBrowserDiscoveryRulesManager rulesManager;
	private GBrowserDiscoveryRulesManager.GBrowserDiscoveryRulePOJO rule;
	private JFXPanel browserPanel;
	private WebEngine engine;
	private JLabel titleLabel;
	
	/**
	 * Constructor for GBrowser initializes all Elements.
	 */
	public GBrowser(String discoveryRule) {
		super(discoveryRule);
		initElements();
	}
	
	/**
	 * This method initializes all UI Elements
	 * in the embedded browser.
	 */
	private void initElements(){
		// Keeps the JavaFX runtime alive when its last window closes. Later Platform.runLater
		// tasks depend on that runtime still running.
		Platform.setImplicitExit(false);
		setLayout(new BorderLayout(0, 0));
		
		titleLabel = new JLabel("BROWSER LABEL");
		titleLabel.setOpaque(true);
		titleLabel.setBackground(Color.WHITE);
		titleLabel.setFont(new Font("Arial", Font.BOLD, 16));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(titleLabel, BorderLayout.NORTH);
		
		// Creating the JFXPanel starts the JavaFX toolkit. This must happen before
		// initBrowserPanel queues work with Platform.runLater.
		browserPanel = new JFXPanel();
		// A first Node, made here before any JavaFX-thread work is queued, starts JavaFX's Node
		// class on this thread. Started at once by the first WebView on the JavaFX thread and by
		// the panel's addNotify on this one, that class left both threads waiting for each other.
		new Group();
		initBrowserPanel();
		add(browserPanel, BorderLayout.CENTER);
	}
	
	/**
	 * This method initializes all the content in
	 * the file and displays any corresponding
	 * content in the file with defined parameters.
	 */
	@Override
	public void loadFileContents(File aFile) {
		
		// rulesManager stays null if the config file could not be loaded, and then nothing is
		// displayed.
		if(rulesManager == null){
			return;
		}
		rule = rulesManager.getDiscoveryRule(getDiscoveryRule());
		
		if(rule == null){
			return;
		}
		
		titleLabel.setText(rule.getTitle());
		
		if (!rule.isURL()) {
			// load as a file
			loadFile(aFile);
		}else{
	         try (FileInputStream fis = new FileInputStream(aFile)) {
				List<String> lines = IOUtils.readLines(fis);
				// The file is read as lines, and the zero-based line elementNumber holds the
				// address. For example, elementNumber 2 picks the third line. An index past the
				// last line is a file that cannot be loaded.
				loadURL(lines.get(rule.getElementNumber()));
			} catch (IOException | IndexOutOfBoundsException e) {
				e.printStackTrace();
				incompatibleFile();
			}
		}
	}
	
	/**
	 * 
	 * This will be from parent classes abstract methods.
	 * Clears the display of this browser.
	 */
	public void clearDisplay() {
		titleLabel.setText("");
		// engine is created and used only on the JavaFX thread. Tasks queued with runLater run in
		// order, so this one runs after the task that sets engine.
		Platform.runLater(new Runnable() {
			public void run() {
				engine.loadContent("");
			}
		});
	}

	/**
	 * 
	 * This will be from parent classes abstract methods.
	 * when file is not compatible, clear the display and show a message.
	 */
	public void incompatibleFile() {
		clearDisplay();
		// Set after clearDisplay, which blanks the title, so this message stays visible.
		titleLabel.setText("Could not load incompatible File.");
	}
	
	/**
	 * Sets and initializes the browser.
	 */
	private void initBrowserPanel() {
		Platform.runLater(new Runnable() {
			public void run() {
				WebView view = new WebView();
				engine = view.getEngine();
		        engine.locationProperty().addListener(new ChangeListener<String>() {
		            @Override
		            public void changed(ObservableValue<? extends String> ov, String oldValue, final String newValue) {
		                // The location listener fires on the JavaFX thread and hands the work to
		                // the Swing event thread.
		                SwingUtilities.invokeLater(new Runnable() {
		                    @Override
		                    public void run() {
		                    	System.out.println("LOADED: " + newValue);
		                    }
		                });
		            }
		        });
		        browserPanel.setScene(new Scene(view));
			}
		});
		browserPanel.setVisible(true);
	}
	
	/**
	 * This method triggers the browser
	 * to view the given URL
	 * @param url the address to be loaded into the browser
	 */
	public void loadURL(final String url) {
		Platform.runLater(new Runnable() {
			public void run() {
				String tmp = toURL(url);
				if (tmp == null) {
					tmp = toURL("http://" + url);
				}
				engine.load(tmp);
			}
		});
	}
	
	/**
	 * This method triggers the browser
	 * to view the assigned file
	 * @param aFile the file to be loaded into the browser
	 */
	public void loadFile(final File aFile) {
		if(getDiscoveryRule() != null){
			Platform.runLater(new Runnable() {
				public void run() {
					try {
						// The text from TextTools.getJSONFromFile is handed to the engine as page
						// content rather than loaded by path.
						engine.loadContent(TextTools.getJSONFromFile(aFile));
					} catch (IOException e) {
						e.printStackTrace();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								incompatibleFile();
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * Convert an string to a URL that the browser
	 * can work with
	 * @param str
	 * @return the converted address, or null if it is malformed
	 */
	private static String toURL(String str) {
		URL url;
		try {
			url = new URL(str);
		} catch(MalformedURLException exception) {
			return null;
		}
		return url.toExternalForm();
	}

	@Override
	protected void noDiscoveryRuleExists() {
		
		// Rebuilds the title label and browser panel, so the label updated below is the new one.
		initElements();
		System.out.println("no discovery");
		// The dialog and the label update must run on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {	
			@Override
			public void run() {
				titleLabel.setText("NO DISCOVERY RULES FOUND ");
				JOptionPane.showMessageDialog(null,"No Discovery Rule found for GBrowser", "Error",JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	@Override
	protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {
		try {
			rulesManager = new GBrowserDiscoveryRulesManager();
		} catch (IOException e) {
			e.printStackTrace();
			// rulesManager stays null after this failure, so loadFileContents returns early.
			throw new DisplayConfigFileDoesNotExistException();
		}	
	}

	@Override
	public boolean canDiscoverFromGaruda() {
		return false;
	}

	@Override
	public DiscoveryTouple getDataToDiscover() {
		return null;
	}
}
