/*
 * Sets up an application backend. Construction empties the output folder, loads launch commands
 * and input-file settings from JSON files under config/, and creates a process handler that
 * reports how a process ended. Subclasses supply the success callback. getLaunchCommand builds a
 * command line from the loaded command and the assigned input files. The Garuda handler is created
 * separately by initializeGarudaHandler, which must run before activeGarudaConnection.
 */
package jp.garsaza.algobuider2.backend;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.garsaza.algobuider2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuider2.backend.commandManager.LaunchCommandFactory;
import jp.garsaza.algobuider2.backend.commandManager.LaunchCommandManager;
import jp.garsaza.algobuider2.backend.commandManager.LaunchCommandPOJO;
import jp.garsaza.algobuider2.backend.commandManager.OS_NAME;
import jp.garsaza.algobuider2.backend.fileManager.AlgoBuilderFileManager;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuider2.backend.fileManager.OutputElementAllocator;
import jp.garsaza.algobuider2.backend.garudahandler.GarudaHandler;
import jp.garsaza.algobuider2.backend.tools.TextTools;
import jp.garsaza.algobuider2.process.AlgoBuilderProcessHandler;
import jp.garsaza.algobuider2.process.processTools.ProcessStatus;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public abstract class AlgoBuilder2Backend {

	private AlgoBuilderProcessHandler agProcessHanlder;
	private LaunchCommandManager commandsManager;
	private AlgoBuilderFileManager fileManager;
	private LaunchCommandFactory launchCommandFactory;
	private GarudaHandler garudaHandler;

	public AlgoBuilder2Backend() {

		this.fileManager = new AlgoBuilderFileManager();
		// The output folder is cleared before any configuration is read, so each backend instance
		// starts with an empty output folder.
		this.fileManager.clearUpOutputFolder();

		this.commandsManager = new LaunchCommandManager();
		this.launchCommandFactory = new LaunchCommandFactory();

		// initializeFromConfigFile fills commandsManager and fileManager, so both must be created
		// before this call.
		this.initializeFromConfigFile();

		// Each status is handled in one place: NOT_LAUNCHED and any unlisted status show an error
		// dialog, and FINISHED calls the subclass hook.
		agProcessHanlder = new AlgoBuilderProcessHandler() {

			@Override
			public void processFinished(ProcessStatus.PROCESS_STATUS aProccessStatus,
					int pid) {
				if (aProccessStatus == ProcessStatus.PROCESS_STATUS.NOT_LAUNCHED) {
					JOptionPane.showMessageDialog(null,
							"Could not launch Process.", "No Launch",
							JOptionPane.ERROR_MESSAGE);
				} else if (aProccessStatus == ProcessStatus.PROCESS_STATUS.FINISHED) {
					System.out.println("Process finished");
					// Only the FINISHED branch reaches the abstract hook, which is why its
					// contract promises success.
					proccessFinishedSuccessfuly();
				} else {
					JOptionPane.showMessageDialog(null,
							"Unspecified Process termination", "Error",
							JOptionPane.ERROR_MESSAGE);
				} // if of process status type
			}
		};
	}

	public AlgoBuilderProcessHandler getAgProcessHanlder() {
		return agProcessHanlder;
	}

	public LaunchCommandManager getCommandsManager() {
		return commandsManager;
	}

	public AlgoBuilderFileManager getFileManager() {
		return fileManager;
	}

	/**
	 * This method will be called when the process finished, this Method will
	 * <b>only</b> be called when the process finished successfully.
	 */
	public abstract void proccessFinishedSuccessfuly();

	/*
	 * -------------------------------------------
	 * --------------- UTILITIES -----------------
	 * -------------------------------------------
	 */


	private void initializeFromConfigFile() {
		Map<String, LaunchCommandPOJO> launchCommandsList;
		// If the command config fails to parse or cannot be read, the method returns early. The
		// command manager stays empty, input configs are never loaded, and the allocator is not
		// initialized, but construction still completes.
		try {
			launchCommandsList = JSONHandler
					.getInstance()
					.getLaunchCommandPOJOList(
							TextTools.getJSONFromFile(new File(
									"config/Commands.config")));
		} catch (JsonParseException | JsonMappingException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"Error while parsing command config File.",
					"Command File Error", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (IOException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"Error command config File missing.",
					"Command File Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		//Check if list is non empty.
		if(launchCommandsList.size()==0){
			JOptionPane.showMessageDialog(null,
					"No Commands present in configuration.","Command File Error", JOptionPane.ERROR_MESSAGE);
			// An empty command map also stops loading here, before any input elements are
			// registered.
			return;
		}

		// Add launch Commands
		for (String launchCommandID : launchCommandsList.keySet()) {
			commandsManager.addLaunchCommandPOJOToList(launchCommandID,
					launchCommandsList.get(launchCommandID));
		}
		
		//Check if the command manager is empty
		if(commandsManager.getNoOfCommands() == 0){
			// This checks the manager's own count rather than the map's size. If the count is
			// zero, a dialog naming the current OS appears and input configs are skipped.
			JOptionPane.showMessageDialog(null,
					"No Commands present for "+OS_NAME.get_OS_NAME(), "Command File Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		Map<Integer, FileManagerInputElement> inputFileConfigs = null;
		// Add file configs
		try {
			inputFileConfigs = JSONHandler.getInstance()
					.getInputFileConfigList(
							TextTools.getJSONFromFile(new File(
									"config/Input.config")));
		} catch (JsonParseException | JsonMappingException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"Error while parsing input config File.",
					"Input File Error", JOptionPane.ERROR_MESSAGE);
			// Unlike errors in the command config, errors in the input config end the JVM with
			// status 0 after the dialog is closed.
			System.exit(0);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"Error input config File missing.", "Input File Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		// Each input element is added only if LaunchCommandManager recognises its command ID.
		// Otherwise a dialog names the element and the bad ID, and the loop moves on to the next
		// element.
		for (Integer inputElementId : inputFileConfigs.keySet()) {
			// Check if the command exists.
			if (LaunchCommandManager
					.commandExists(inputFileConfigs.get(inputElementId)
							.getCommandID())) {
				fileManager.addInputFileManagerElement(inputFileConfigs
						.get(inputElementId));
			} else {
				JOptionPane.showMessageDialog(null, "Input element "
						+ inputElementId + " has invalid command id: "
						+ inputFileConfigs.get(inputElementId).getCommandID(),
						"Input Command Error", JOptionPane.ERROR_MESSAGE);
			}
		}

		// Initialize the singleton output element allocator
		OutputElementAllocator.getInstance();

	}

	/**
	 * Gets the full launch command from the elements of the file manager and
	 * the command manager
	 * 
	 * @return A full launch command that is ready to be launched
	 */
	public String getLaunchCommand() {
		// Only the manager's first command is used, however many were loaded. It is combined with
		// the input files currently assigned in the file manager.
		return this.launchCommandFactory.getCommand(commandsManager
				.getFirstCommand(), fileManager.getListOfAssignedInputFiles());
	}

	public void initializeGarudaHandler(JFrame parentFrame) throws GarudaConnectionNotInitializedException, NetworkConnectionException {
		// If the constructor throws, garudaHandler keeps its previous value, which is null on the
		// first call.
		garudaHandler = new GarudaHandler(parentFrame);
	}

	public GarudaHandler getGarudaHandler() {
		return garudaHandler;
	}

	public void activeGarudaConnection() {
		// This call depends on initializeGarudaHandler having succeeded first. Before that,
		// garudaHandler is null and this line throws a NullPointerException.
		garudaHandler.activateConnection();
	}

}
