package jp.garsaza.algobuider2.ui.fileHandler;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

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

import jp.garsaza.algobuider2.backend.fileManager.FileManagerConstants;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuider2.ui.configure.UIConfiguration;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.GDefaultDisplayPanel;
import jp.garsaza.algobuider2.ui.visualComponentManager.VisualComponentMapper;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**This abstract class is used to display the file contents of a 
 * {@link FileManagerOutputElement}.
 *
 */
public abstract class OutputFileViewerPanel extends JSplitPane {
	/**
	 * Card names are this prefix plus the element's 1-based list position: the element at index 0
	 * is card "OutputIncrementation1". Adding and selecting must both follow this numbering.
	 */
	private final String FILE_VIEWER_INCEMENT_ID = "OutputIncrementation"; //$NON-NLS-1$

	private JList<FileManagerOutputElement> fileViewList;
	private DefaultListModel<FileManagerOutputElement> fileListModel;
	
	// we need to define this for this structure of parameter to initialize the FileDisplayPanel
	private static final Class[] PARAMETER_LIST = { String.class };
	private JFileChooser filechooser;
	private JPanel fileListViewerElementPanel;
	
	public OutputFileViewerPanel(JFileChooser filechooser) {
		this.filechooser = filechooser;
		initElements();
	}
	
	private void initElements(){
		// determine style of divider for the main file handler
		((BasicSplitPaneUI) this.getUI()).getDivider().setDividerSize(3);
		((BasicSplitPaneUI) this.getUI()).getDivider().setBorder(new LineBorder(UIConfiguration.getMainColor(), 2));
		this.setBorder(null);
		this.setBackground(UIConfiguration.getBackgroundColor());
		
		// the file list viewer on left side of the FileHandler
		fileViewList = new JList<>();
		fileViewList.setCellRenderer(new OuputFileListRenderer());
		fileViewList.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click exports the selected element's file. The filters are rebuilt on
				// each click so the dialog offers only the extension of the element selected now.
				// An entry with no file ("No File") has nothing to export.
				if (e.getClickCount() == 2 && fileViewList.getSelectedValue() != null
						&& fileViewList.getSelectedValue().getAssignedFile() != null){
					// removing all file filters from file selection dialog
					for(FileFilter aFileFilter : filechooser.getChoosableFileFilters()){
	                    filechooser.removeChoosableFileFilter(aFileFilter);
	                }
					
					filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
						filechooser.addChoosableFileFilter(new FileFilter() {
							
							@Override
							public String getDescription() {
								// Read when the dialog asks for it, so it reflects the list
								// selection at that moment.
								return fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileFormat() + " (" + 
										fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileExtension() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
							}
							
							@Override
							public boolean accept(File f) {
								// Directories are accepted so the user can still navigate; files
								// must match the element's extension, ignoring case.
								if ( f.isDirectory() || FilenameUtils
									.getExtension(f.getName())
									.equalsIgnoreCase(
											fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileExtension())) {
									return true;
								} else {
									return false;
								}
							}
						});
						
					// Preselects the source file's name inside the chooser's current directory.
					filechooser.setSelectedFile(new File(filechooser.getCurrentDirectory().getAbsolutePath() + 
								FileManagerConstants.SYSTEM_FILE_SEPARATOR + 
								fileListModel.getElementAt(fileViewList.getSelectedIndex()).getAssignedFile().getName()));
					// opening the file save dialog of the FileHandlerPanel
					if (filechooser.showSaveDialog(OutputFileViewerPanel.this) == JFileChooser.APPROVE_OPTION){
						try (FileInputStream fis = new FileInputStream(fileListModel.getElementAt(fileViewList.getSelectedIndex()).getAssignedFile());
								FileOutputStream fos = new FileOutputStream(filechooser.getSelectedFile())) {
							IOUtils.copy(fis, fos);
						} catch (IOException e1) {
							e1.printStackTrace();
							JOptionPane.showMessageDialog(OutputFileViewerPanel.this, "Could not export File.", "Export Error", JOptionPane.ERROR_MESSAGE);
						}
					}
					
				}
			}
		});
		fileViewList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				
				// only react to the final event of a selection change
				if (e.getValueIsAdjusting()){
					return;
				}
				
				// Index 0 shows card "...1". With no selection (-1) the name becomes "...0"; no
				// card has that name, so CardLayout leaves the current card showing.
				switchviewPanel(FILE_VIEWER_INCEMENT_ID + (fileViewList.getSelectedIndex() + 1));
				// Only runs after the card switch, because the panel passed on is found by its
				// visibility.
				outputFileSelectionChanged(getSelectedFileContentsDisplayPanel());
			}
		});
		// Single selection keeps one index, and so exactly one card, per selection.
		fileViewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		fileListModel = new DefaultListModel<>();
		fileViewList.setModel(fileListModel);
		this.setLeftComponent(fileViewList);
		
		// the viewpanel on right side of the FileHandler
		fileListViewerElementPanel = new JPanel();
		fileListViewerElementPanel.setBackground(UIConfiguration.getBackgroundColor());
		this.setRightComponent(fileListViewerElementPanel);
		fileListViewerElementPanel.setLayout(new CardLayout(0, 0));
		
		// Starting width only; each added element resets the divider to preferred sizes.
		this.setDividerLocation(120);
	}
	
	/**Adds a {@link FileManagerOutputElement} to this file viewer, if it is not
	 * already contained, and creates the display panel belonging to it.
	 * @param newElement The element to be shown
	 */
	public void addFileElementToList(final FileManagerOutputElement newElement){
		// do not add twice
		if(fileListModel.contains(newElement)){
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				// The element goes into the model first, so getSize() equals its 1-based position
				// and the card name matches selectedIndex + 1. The name is taken before the viewer
				// is built, since a JFXPanel waits for JavaFX in a nested event loop that may run
				// the next element's addition meanwhile.
				fileListModel.addElement(newElement);
				final String cardName = FILE_VIEWER_INCEMENT_ID + fileListModel.getSize();
						// The viewer class must have a public constructor taking exactly one
						// String, the discovery rule id.
						String[] parameters = {newElement.getDiscoveryRuleId()};
						FileContentsDisplayPanel displayPanel = null;
						try {
							
							// adding a new viewer panel created via the VisualComponentMapper
							displayPanel = (FileContentsDisplayPanel)
									(VisualComponentMapper.getInstance()
											.getVisualComponent(newElement.getViewerElement())
											.getConstructor(PARAMETER_LIST).newInstance(parameters));
							fileListViewerElementPanel.add(displayPanel, cardName);
							
							// if the element is assigned to a file
							if(newElement.getAssignedFile() != null){
								// extensions is not matching, so it seems to be an incompatible file
								
								if(! (displayPanel instanceof GDefaultDisplayPanel)){
									// Only non-default panels check the extension; a mismatch,
									// compared case-insensitively, shows the incompatible-file
									// state instead of loading.
									if (! newElement.getFileExtension()
											.equalsIgnoreCase(
													FilenameUtils.getExtension(newElement.getAssignedFile().getName()))){
										displayPanel.incompatibleFile();
									} else {
										displayPanel.loadFileContents(newElement.getAssignedFile());
									}
								} else {
									// The default panel loads any assigned file whatever its
									// extension.
									displayPanel.loadFileContents(newElement.getAssignedFile());
								}
							}
							
							// reset the divider to the preferred sizes of the components
							setDividerLocation(-1);
							
							// The element may have been selected while its viewer was being built (see
							// cardName), when its card did not exist yet: show that card now.
							if (fileViewList.getSelectedValue() == newElement) {
								switchviewPanel(cardName);
								outputFileSelectionChanged(displayPanel);
							}
							// if there is no selection we want to trigger the right screen
							selectFirstIfNoSelection();
							
						} catch (NoSuchMethodException e) {
							// Reflection failures are only printed; the element then stays in the
							// list with no card, and selecting it leaves the current card showing.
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
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
			}
		});
		
		
	}
	
	// the method used to switch the panel
	private void switchviewPanel(String panelToShow){
		((CardLayout) fileListViewerElementPanel.getLayout()).show(fileListViewerElementPanel, panelToShow);
	}
	
	private FileContentsDisplayPanel getVisiblePanel(){
		for(Component comp : fileListViewerElementPanel.getComponents()){
			if (comp.isVisible() && comp instanceof FileContentsDisplayPanel){
				return (FileContentsDisplayPanel) comp;
			}
		}
		return null;
	}

	/**
	 * Gives back the number of entries in this viewer element.
	 * @return The number of entries in the {@link JList}.
	 */
	public int getNoOfElements(){
		return fileListModel.getSize();
	}
	
	/** Clears the displayer of all {@link FileManagerOutputElement}s and 
	 * also clears the contents of all display panels, then removes them.
	 */
	public void clearEntries(){
		fileListModel.clear();
		for(Component comp : fileListViewerElementPanel.getComponents()){
			if(comp instanceof FileContentsDisplayPanel){
				((FileContentsDisplayPanel)comp).clearDisplay();
			}
		}
		fileListViewerElementPanel.removeAll();
	}

	/** Selects the first entry in the {@link JList} viewer, if nothing is
	 * selected yet.
	 */
	public void selectFirstIfNoSelection() {
		// An existing selection is never overwritten; an empty list does nothing.
		if(fileListModel.getSize() > 0
				&& fileViewList.getSelectedIndex() == -1){
			fileViewList.setSelectedIndex(0);
		}
	}
	
	public FileManagerOutputElement getSelectedOutputFileElement(){
		return fileViewList.getSelectedValue();
	}

	/**Function used for the extending classes to perform actions on the viewerPanel,
	 * after it was selected.
	 */
	public abstract void outputFileSelectionChanged(FileContentsDisplayPanel displayPanel);
	
	/**
	 * Relies on CardLayout making only the shown card visible; returns null when the panel holds
	 * no cards.
	 */
	private FileContentsDisplayPanel getSelectedFileContentsDisplayPanel() {
		for(Component comp : fileListViewerElementPanel.getComponents()){
			if(comp instanceof FileContentsDisplayPanel && comp.isVisible()){
				return (FileContentsDisplayPanel)comp;
			}
		}
		return null;
	}
}
