package jp.garsaza.algobuider2.ui.fileHandler;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import jp.garsaza.algobuider2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuider2.ui.configure.UIConfiguration;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuider2.ui.visualComponentManager.VisualComponentMapper;

import org.apache.commons.io.FilenameUtils;

/**
 * Split pane with the list of input elements on the left and, on the right, one card per element
 * holding its content viewer. Subclasses react to assignments through inputFileUpdateEvent.
 */
public abstract class InputFileViewerPanel extends JSplitPane {

	/**
	 * Prefix of card names; the element at list index i is shown by the card named with prefix
	 * plus (i + 1).
	 */
	private final String FILE_VIEWER_INCEMENT_ID = "InputIncrementation";
	
	/**
	 * The list displaying all files/links and assigned files/links to be used by the program.
	 */
	private JList<FileManagerInputElement> fileViewList;
	
	/**
	 * The model to be used by the list.
	 */
	private DefaultListModel<FileManagerInputElement> fileListModel;
	
	/**
	 * The FileChooser to be used to assign files to a specific tab.
	 */
	private JFileChooser filechooser;
	
	/**
	 * Every viewer class from the mapper needs a public constructor taking a single String, the
	 * discovery rule id.
	 */
	private static final Class[] PARAMETER_LIST = new Class[]{String.class};
	
	private JPanel fileListViewerElementPanel;
	
	/**
	 * Inititaliese the Pane and add all elements
	 * @param filechooser the instance of the JFileChooser to be used to assign files.
	 */
	public InputFileViewerPanel(JFileChooser filechooser) {
		this.setBorder(null);
		this.filechooser = filechooser;
		initElements();
	}
	
	/**
	 * Initialise all elements of the Input File List Viewer.
	 */
	private void initElements() {
		((BasicSplitPaneUI) this.getUI()).getDivider().setDividerSize(3);
		((BasicSplitPaneUI) this.getUI()).getDivider().setBorder(new LineBorder(UIConfiguration.getMainColor(), 2));
		this.setBackground(UIConfiguration.getBackgroundColor());
			
		
		this.fileViewList = new JList<>();
		this.fileViewList.setBorder(null);
		this.fileViewList.setCellRenderer(new InputFileListRenderer());
		this.fileViewList.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// The first click of a double-click has already selected the row, so the filter
				// below reads the element under the cursor.
				if (e.getClickCount() == 2) {
					filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					// Filters are reset on each opening so the one built for the previous element
					// does not stay in the chooser.
					filechooser.resetChoosableFileFilters();
					filechooser.setSelectedFile(new File(""));
					FileFilter filter = new FileFilter() {
						
						@Override
						public String getDescription() {
							return fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileFormat() + " (" + fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileExtension() + ")";
						}
						
						@Override
						public boolean accept(File f) {
							// Directories pass so the user can browse; files must match the
							// element's extension, ignoring case.
							if (f.isDirectory())
							    return true;
							else {
								if (FilenameUtils.getExtension(f.getName()).equalsIgnoreCase(fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileExtension())) {
									return true;
								}
							}
							return false;
						}
					};
					filechooser.addChoosableFileFilter(filter);
					filechooser.setFileFilter(filter);
					if (filechooser.showOpenDialog(InputFileViewerPanel.this) == JFileChooser.APPROVE_OPTION
							&& filechooser.getSelectedFile() != null) {
						assignFileToElement(filechooser.getSelectedFile() ,fileViewList.getSelectedIndex());
					}
				}
			}
		});
		this.fileViewList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				
				// Selection index 0 shows card "InputIncrementation1", matching the name given
				// when the first element was added.
				switchviewPanel(FILE_VIEWER_INCEMENT_ID + (fileViewList.getSelectedIndex() + 1));
			}
		});
		this.fileViewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.fileListModel = new DefaultListModel<FileManagerInputElement>();
		this.fileViewList.setModel(fileListModel);

		this.setLeftComponent(fileViewList);
		
		fileListViewerElementPanel = new JPanel();
		this.setRightComponent(fileListViewerElementPanel);
		fileListViewerElementPanel.setLayout(new CardLayout(0, 0));
	}
	
	/**
	 * Add a new file element to the list of input elements.
	 * @see FileManagerInputElement;
	 * @param newElement the element to be appended.
	 */
	public void addFileElementToList(final FileManagerInputElement newElement) {
		// Model and card changes run on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Duplicates are judged by equals and skipped, here so that an addition still
				// queued counts.
				if (fileListModel.contains(newElement)) return;
				// Added before the card is named so that getSize() already counts it: the first
				// element gives size 1 and card suffix 1. The name is taken before the viewer is
				// built, since a JFXPanel waits for JavaFX in a nested event loop that may run the
				// next element's addition meanwhile.
				fileListModel.addElement(newElement);
				final String cardName = FILE_VIEWER_INCEMENT_ID + fileListModel.getSize();
				FileContentsDisplayPanel displayPanel = null;
				try {
					String []parameters = new String[] {newElement.getDiscoveryRuleId()};
					displayPanel = (FileContentsDisplayPanel) VisualComponentMapper.getInstance().getVisualComponent(newElement.getViewerElement()).getConstructor(PARAMETER_LIST).newInstance(parameters);
					fileListViewerElementPanel.add(displayPanel, cardName);
					if (newElement.getAssignedFile()!=null) displayPanel.loadFileContents(newElement.getAssignedFile());
					// A negative value resets the divider to the left list's preferred width.
					setDividerLocation(-1);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Assigns a local file to a specific index and updates the representation of the file.
	 * @param aFile the file to be assigned.
	 * @param index the index of the element.
	 */
	private void assignFileToElement(File aFile, int index) {
		assignFileToElement(aFile, fileListModel.getElementAt(index));
	}
	
	/**
	 * Assigns a local file to a specific fileListElement and updates the representation of the file.
	 * @param aFile the file to be assigned.
	 * @param element the element to be used for assigning.
	 */
	private void assignFileToElement(File aFile, FileManagerInputElement element) {
		// The file is refused unless its extension equals the element's, ignoring case.
		if (!element.getFileExtension().equalsIgnoreCase(FilenameUtils.getExtension(aFile.getName()))) {
			getVisiblePanel().incompatibleFile();
			return;
		}
		// Selecting first switches the card through the selection listener, so getVisiblePanel
		// returns this element's viewer.
		this.fileViewList.setSelectedValue(element, true);
		element.setAssignedFile(aFile);
		getVisiblePanel().loadFileContents(element.getAssignedFile());
		// Subclasses are told only after a successful assignment.
		inputFileUpdateEvent();
	}
	
	/**
	 * Assigns an incoming file to the tab with the matching extension; asks the user if several tabs match.
	 * @param incomingFile the file which will be assigned
	 * @param fileFormat the format of the incoming file (currently unused).
	 */
	public void assignIncomingFile(File incomingFile, String fileFormat) {
		List<FileManagerInputElement> toAssign = new ArrayList<>();
		Enumeration<FileManagerInputElement> elements = fileListModel.elements();
		FileManagerInputElement temp;
		while (elements.hasMoreElements()) {
			temp = elements.nextElement();
			if (temp.getFileExtension().equalsIgnoreCase(FilenameUtils.getExtension(incomingFile.getName()))) {
				toAssign.add(temp);
			}
		}
		
		// No matching tab ignores the file, one is assigned directly, several ask the user.
		switch (toAssign.size()) {
		case 0:
			return;
		case 1:
			assignFileToElement(incomingFile, toAssign.get(0));
			return;
		default:
			List<String> choices = new ArrayList<>();
			for (FileManagerInputElement temp2 : toAssign) {
				choices.add(temp2.getFileDisplayName());
			}
			
			String selection = (String) JOptionPane.showInputDialog(InputFileViewerPanel.this, "Please select the input tab to be assigned.",
					"Assign file " + " " + incomingFile.getName(), JOptionPane.QUESTION_MESSAGE, 
					null, choices.toArray(new String[0]), choices.get(0));
			// Null means the dialog was cancelled.
			if (selection == null) {
				return;
			} else {
				// Matched by display name; if two tabs share a name, the first wins.
				for (int i = 0; i < choices.size(); i++) {
					if (choices.get(i).equals(selection)) {
						assignFileToElement(incomingFile, toAssign.get(i));
						return;
					}
				}
			}
			break;
		}
	}
	
	/**
	 * Switch the shown component in the CardLayout.
	 * @param panelToShow the id of the panel which be shown.
	 */
	private void switchviewPanel(String panelToShow) {
		((CardLayout)this.fileListViewerElementPanel.getLayout()).show(this.fileListViewerElementPanel, panelToShow);
	}
	
	
	/**
	 * Get the currently visible component of the CardLayout.
	 * @return null, if no element is visible or the visible element is not an instance of FileContentsDisplayPanel
	 */
	private FileContentsDisplayPanel getVisiblePanel () {
		// CardLayout keeps only the shown card visible.
		for (Component comp: this.fileListViewerElementPanel.getComponents()) {
            if (comp.isVisible() && comp instanceof FileContentsDisplayPanel)
                return (FileContentsDisplayPanel) comp;
        }
        return null;
	}
	
	/**
	 * Get the number of tabs contained.
	 * @return the number of tabs.
	 */
	public int getNoOfElements() {
		return fileListModel.getSize();
	}
	
	/**
	 * Clear all entries of the list and clear every content view.
	 */
	public void clearEntries() {
		fileListModel.clear();
		for (Component comp: this.fileListViewerElementPanel.getComponents()) {
			if (comp instanceof FileContentsDisplayPanel)
				((FileContentsDisplayPanel) comp).clearDisplay();
		}
	}
	
	public void setgreenBack() {
		fileViewList.setBackground(Color.GREEN);
	}
	
	public abstract void inputFileUpdateEvent();
	
	/**
	 * Check if all tabs are assigned.
	 * @return true if yes; false if no.
	 */
	public boolean allAssigned() {
		// An empty list counts as all assigned.
		for (int i = 0; i < fileListModel.getSize(); i++) {
			if (fileListModel.get(i).getAssignedFile() == null) {
				return false;
			}
		}
		return true;
	}
}
