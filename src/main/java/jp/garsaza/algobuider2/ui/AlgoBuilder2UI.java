/*
 * Builds the main Swing window where a user assigns input files, edits and launches a command, and
 * views the output files, and links it to Garuda when a handler is available. The constructor
 * loads configuration, then the backend, then the panels, then the input entries, and only then
 * registers the Garuda listeners. The panels and the backend call back into this frame through
 * anonymous subclasses. A run starts from the launch button or from a pipeline request, and the
 * backend's success hook lists the outputs. For a pipeline run, that hook also sends the first
 * output back, with isPipelineRunning shared between the pipeline entry point and the success
 * handler.
 */
package jp.garsaza.algobuider2.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.garsaza.algobuider2.backend.AlgoBuilder2Backend;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuider2.backend.tools.TextTools;
import jp.garsaza.algobuider2.process.exceptions.ProcessNotLaunchedException;
import jp.garsaza.algobuider2.ui.configure.UIConfiguration;
import jp.garsaza.algobuider2.ui.configure.UIConfigurationInjector;
import jp.garsaza.algobuider2.ui.fileHandler.FileHandingMainPanel;
import jp.garsaza.algobuider2.ui.launcher.CommandLauncherPanel;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadDataRequestActionListener;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.backend.plugin.pipeline.ActionListeners.PipelineRequestActionListener;
import jp.garsaza.garuda.backend.plugin.pipeline.exceptions.PipelineNotInitializedException;
import jp.garsaza.garuda.backend.plugin.pipeline.responseCodes.GarudaPipelineResponseCode;

import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class AlgoBuilder2UI extends JFrame {
	/**
	 * Created in initBackend as an anonymous subclass whose success hook routes into
	 * initProcessFinishedSuccessAction; the panel callbacks and every later step read it.
	 */
	private AlgoBuilder2Backend algoBackend;
	private boolean processRunning = false;
	private FileHandingMainPanel fileManagerPanel;
	private CommandLauncherPanel commandLauncherPanel;
	/**
	 * True only while a run started by a pipeline request is pending; both
	 * initPipelineIncomingRequest and initProcessFinishedSuccessAction clear it after answering,
	 * so a later manual run sends nothing to the pipeline.
	 */
	private boolean isPipelineRunning = false;
	/**
	 * Run id passed to populateOutputFiles; it is set just before each launch and cleared by
	 * revertToPreLaunchStatus.
	 */
	private String commandIdLaunched;

	public AlgoBuilder2UI() throws IllegalStateException, IOException,
			InterruptedException, ProcessNotLaunchedException {
		// Load the properties first. 
		// As the UIConfiguration reside in a static object, this is required to be the absolutely first thing to call.
		new UIConfigurationInjector(); 
		
		// Order matters: the panel callbacks and populateInputElements read algoBackend, and
		// populateInputElements also needs the panels that initElements creates.
		initBackend();
		initElements();
		populateInputElements();
		/** Garuda integration, including the pipeline **/
		attachIncomingGarudaFileListenerToInputElement();
		attachPipelineListenerToGarudaBackend();
	}

	private void initBackend() throws JsonParseException,
			JsonMappingException, IOException {
		algoBackend = new AlgoBuilder2Backend() {
			@Override
			public void proccessFinishedSuccessfuly() {
				initProcessFinishedSuccessAction();
			}
		};
		try {
			// The frame is the parent for the error dialogs; a connection failure only shows a
			// dialog and construction continues, while the attach methods return early when
			// getGarudaHandler() returns null.
			algoBackend.initializeGarudaHandler(this);
		} catch (GarudaConnectionNotInitializedException e) {
			//<FIXME:int> localization support
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Could not connect to Garuda","Garuda Error", JOptionPane.ERROR_MESSAGE);
		} catch (NetworkConnectionException e) {
			//<FIXME:int> localization support
			JOptionPane.showMessageDialog(this, "no connectivity","Garuda Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void initElements() {
		try {
			setIconImage(ImageIO.read(new File(
					UIConfiguration.getIconPath())));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setTitle(UIConfiguration.getTitle());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		getContentPane().setBackground(UIConfiguration.getBackgroundColor());
		
		// Three rows: a 10-pixel top strip, the file panel at 541 pixels and the launcher row;
		// with row weights 0, 1, 0 only the file panel row takes extra height on resize, and the
		// single column takes all extra width.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 784, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 541, 10, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		getContentPane().setLayout(gridBagLayout);

		JPanel topPanel = new JPanel();
		topPanel.setBackground(UIConfiguration.getBackgroundColor());
		
		GridBagConstraints topPanelConstraints = new GridBagConstraints();
		topPanelConstraints.anchor = GridBagConstraints.NORTH;
		topPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		topPanelConstraints.gridx = 0;
		topPanelConstraints.gridy = 0;
		getContentPane().add(topPanel, topPanelConstraints);

		fileManagerPanel = new FileHandingMainPanel() {
			@Override
			public void inputFilePanelUpdated() {
				// Fires when the input panel changes and refreshes the launcher text from the
				// backend's command; it reads commandLauncherPanel at call time, so that field
				// must already be assigned.
				commandLauncherPanel.setCommand(algoBackend.getLaunchCommand());
			}

			@Override
			public void helpButtonClicked() {
				// empty method.
			}

			@Override
			public void garudaSearchInvoked(File aFile, String dataFormat) {
				algoBackend.getGarudaHandler().garudaDiscover(aFile, dataFormat);
			}
		};
		GridBagConstraints fileManagerConstraints = new GridBagConstraints();
		fileManagerConstraints.fill = GridBagConstraints.BOTH;
		fileManagerConstraints.gridx = 0;
		fileManagerConstraints.gridy = 1;
		getContentPane().add(fileManagerPanel, fileManagerConstraints);

		commandLauncherPanel = new CommandLauncherPanel() {
			@Override
			public void launchClicked() {
				// Call the Launch process.
				initLaunchButtonPress();
			}
		};
		GridBagConstraints launcherConstraints = new GridBagConstraints();
		launcherConstraints.anchor = GridBagConstraints.NORTH;
		launcherConstraints.fill = GridBagConstraints.HORIZONTAL;
		launcherConstraints.gridx = 0;
		launcherConstraints.gridy = 2;
		getContentPane().add(commandLauncherPanel, launcherConstraints);

		// Must run after fileManagerPanel exists, because it toggles that panel's help button.
		checkIfHelpFileExists();

		setSize(800, 600);
		// The frame is shown here, before populateInputElements adds the input entries and before
		// any Garuda listener is attached.
		setVisible(true);
	}

	/**
	 * Attaches listeners for Gadget API calls
	 */
	private void attachIncomingGarudaFileListenerToInputElement() {
		// We do not instantiate if in offline mode
		if (algoBackend.getGarudaHandler() == null)
			return;

		// The load-data listener is registered first, and the connection is activated only
		// afterwards, at the end of this method.
		algoBackend
				.getGarudaHandler()
				.accessIncomingRequestListenerHandler()
				.addLoadDataRequestActionListener(
						new LoadDataRequestActionListener() {

							@Override
							public void loadDataRequestReceivedAsFile(
									File file, String senderId,
									String senderName, String originDeviceId,
									String currentDeviceId, String fileName,
									String fileFormat) {
								/*
								 * The way this works really that the file is
								 * then assigned to an input element.
								 */
								fileManagerPanel.assignIncomingFileToInput(
										file, fileFormat);
							}

							// Stream-form load requests are ignored, so only file-form requests
							// reach an input.
							@Override
							public void loadDataRequestReceivedAsStream(
									byte[] receivedData, String senderId,
									String senderName, String originDeviceId,
									String currentDeviceId, String fileName,
									String fileFormat) {
								// not supported
							}
						});

		// so far we only support injecting files to an input
		// except through launcher using explicit LOAD DATA REQUESTS though.
		algoBackend.activeGarudaConnection();
	}

	private void attachPipelineListenerToGarudaBackend() {
		if (algoBackend.getGarudaHandler() == null)
			return;

		algoBackend
				.getGarudaHandler()
				.accessPipelinePlugin()
				.addPipelineRequestActionListener(
						new PipelineRequestActionListener() {

							@Override
							public void gotDataFromPipelineAsStream(
									byte[] receivedData, String filetype,
									String extension, List parameters)
									throws IOException {
								// The target is in the JVM temp directory, named PipelineFile plus
								// the current time and the sender's extension; for example,
								// extension "csv" gives tmpdir/PipelineFile<time>.csv.
								File writeTo = new File(
										System.getProperty("java.io.tmpdir")
												+ System.getProperty("file.separator")
												+ "PipelineFile"
												// note: File name generated out
												// of time and date
												+ TextTools.getCurrentTime()
												+ "." + extension);
								File tmpDir = new File(System
										.getProperty("java.io.tmpdir"))
										.getCanonicalFile();
								File writeToParent = writeTo.getCanonicalFile()
										.getParentFile();
								// Both paths are canonical, so separators and ".." are resolved;
								// an extension like "x/../../y" lands in the temp directory's
								// parent, the parents differ, and nothing is written.
								if (writeToParent == null
										|| !writeToParent.equals(tmpDir)) {
									throw new IOException(
											"Invalid file extension: "
													+ extension);
								}
								// try-with-resources closes the stream before the file is handed
								// on, so the input gets the complete bytes.
								try (FileOutputStream fos = new FileOutputStream(
										writeTo)) {
									/* copy to future file */
									IOUtils.write(receivedData, fos);
								}
								/*
								 * Post the written file. close stream .. it's
								 * done
								 */
								initPipelineIncomingRequest(writeTo, filetype);
							}

							@Override
							public void gotDataFromPipeline(File receivedFile,
									String filetype, List parameters) {
								// The parameters list is not used by either pipeline callback.
								initPipelineIncomingRequest(receivedFile,
										filetype);
							}
						});

	}

	private void initPipelineIncomingRequest(File aFile, String filetype) {
		/* Launch the algorithm if the file as expected is there. */
		fileManagerPanel.assignIncomingFileToInput(aFile, filetype);
		// Set before launching so that, when the run completes and the backend calls
		// initProcessFinishedSuccessAction, the first output goes to the pipeline and the flag is
		// cleared there.
		isPipelineRunning = true;
		/* invoke Launch Button Clicked */
		initLaunchButtonPress();
		// Still set when no run finished (an input missing, or the launch failed): the pipeline is
		// told, and a later run from the launch button is not answered to it.
		if (isPipelineRunning) {
			isPipelineRunning = false;
			try {
				algoBackend.getGarudaHandler().sendPipelineOperationFailed(
						GarudaPipelineResponseCode.RC910);
			} catch (IOException | PipelineNotInitializedException e) {
				e.printStackTrace();
			}
		}
	}

	private void populateInputElements() {
		// Adds one panel entry per backend input element, in the backend's order; the launcher
		// then shows the backend's command.
		for (FileManagerInputElement inputFileElement : algoBackend
				.getFileManager().getInputFileManagerElements()) {
			fileManagerPanel.addInputFileManagerElement(inputFileElement);
		}
		this.commandLauncherPanel.setCommand(algoBackend.getLaunchCommand());
	}

	private void initLaunchButtonPress() {
		// Without every input assigned, no launch happens and only a dialog is shown.
		if (!fileManagerPanel.allInputFilesAssigned()) {
			JOptionPane.showMessageDialog(this, "Please Assign all files.",
					"File assignment", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Outputs of the previous run are removed from both the display and the disk first, so
		// populateOutputFiles after this run lists only new files.
		try {
			// need to clean up previous launch if exist!
			revertToPreLaunchStatus();
			// assign a new command launch ID to this.
			commandIdLaunched = "c001"; // <FIXME> needs to be assigned based on the real command launched;
			// Inputs are copied before the process starts so it finds them in the resources
			// folder; the command comes from the launcher panel text, including any edits made
			// there.
			algoBackend.getFileManager().copyInputFilesToResourcesFolder();
			algoBackend.getAgProcessHanlder().launchProcess(
					commandLauncherPanel.getCommandAsInLauncherPanel());
		} catch (IllegalStateException | IOException | InterruptedException
				| ProcessNotLaunchedException e) {
			// Launch errors are only printed; no dialog is shown to the user.
			e.printStackTrace();
		}
	}

	private void initProcessFinishedSuccessAction() {
		processRunning = false;
		// Reached through the backend's success hook; outputs are looked up under the id set at
		// launch.
		algoBackend.getFileManager().populateOutputFiles(commandIdLaunched);
		for (FileManagerOutputElement resultFile : algoBackend.getFileManager()
				.getResultFiles()) {
			fileManagerPanel.addOutputFileManagerElement(resultFile);
		}

		// assign the output file tab select
		fileManagerPanel.outputFileTabSelected();

		// Now if a pipeline request is running, send back the first output file
		if (isPipelineRunning == true) {
			try {
				// Only the first element of the output iterator is sent; an empty iterator gets an
				// RC910 reply instead.
				Iterator<FileManagerOutputElement> outputFileList = algoBackend
						.getFileManager().getOutputFiles();

				FileManagerOutputElement resultFileOutputElement = null;
				File resultFile = null;
				if (outputFileList.hasNext()) {
					resultFileOutputElement = outputFileList.next();
					resultFile = resultFileOutputElement.getAssignedFile();
					String fileFormat = resultFileOutputElement.getFileFormat();
					// send it
					algoBackend.getGarudaHandler().accessPipelinePlugin()
							.sendSendPipelineMessageToGadgetResponse(
									resultFile, fileFormat);
				} else {
					algoBackend
							.getGarudaHandler()
							.sendPipelineOperationFailed(
									GarudaPipelineResponseCode.RC910);
				}

			} catch (NullPointerException | IOException
					| PipelineNotInitializedException exc) {
				// Any failure while sending, including a null file or handler, becomes an RC910
				// reply; if that reply also fails, the error is only printed.
				try {
					algoBackend.getGarudaHandler().sendPipelineOperationFailed(
							GarudaPipelineResponseCode.RC910);
				} catch (JsonGenerationException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (PipelineNotInitializedException e) {
					e.printStackTrace();
				}
			} finally {
				// Cleared on every path, so the next manual run does not answer the pipeline.
				this.isPipelineRunning = false;
			}
		}
	}

	private void revertToPreLaunchStatus() {
		commandIdLaunched = null;
		// Both the listed output entries and the output folder are cleared, and the view returns
		// to the input tab.
		fileManagerPanel.clearOutputFileDisplayEntries();
		algoBackend.getFileManager().clearUpOutputFolder();
		fileManagerPanel.inputFileTabSelected();
	}

	private void checkIfHelpFileExists() {
		File helpFile = new File(UIConfiguration.getHelpFile());
		// The help button is made visible only when the configured path names an existing regular
		// file; otherwise the panel keeps its default.
		if (helpFile.isFile() && helpFile.exists())
			fileManagerPanel.setHelpFileVisible(true);
	}

	public static void main(String[] args) throws IllegalStateException,
			IOException, InterruptedException, ProcessNotLaunchedException {
		// The constructor builds and shows the window; main keeps no reference to it.
		new AlgoBuilder2UI();
	}

}
