/*
 * Builds a launch command line as one space-separated string from a LaunchCommandPOJO: the
 * command, its parameters, optionally the names of input files, then the post-filename parameters.
 * The factory keeps no state, so its overloads can be called in any order.
 */
package jp.garsaza.algobuider2.backend.commandManager;

import java.io.File;
import java.util.List;

/**
 * Provides interfaces to obtain Launch commands
 * 
 *
 */
public class LaunchCommandFactory {
	
	public LaunchCommandFactory(){
		/*NO OP*/
	}
	
	/**
	 * Unlike the file-list overload, this leaves a trailing space after the post-filename
	 * parameters.
	 */
	public String getCommand(LaunchCommandPOJO commandPOJO){
		StringBuilder launchCommandStringBuilder = new StringBuilder();
		launchCommandStringBuilder.append(commandPOJO.getCommand());
		launchCommandStringBuilder.append(" ");
		launchCommandStringBuilder.append(commandPOJO.getCommandParameters());
		launchCommandStringBuilder.append(" ");
		launchCommandStringBuilder.append(commandPOJO.getPostFilenameParameters());
		launchCommandStringBuilder.append(" ");
		return launchCommandStringBuilder.toString();
	}
	
	public String getCommand(LaunchCommandPOJO commandPOJO, List<File> fileParamList){
		StringBuilder launchCommandStringBuilder = new StringBuilder();
		launchCommandStringBuilder.append(commandPOJO.getCommand());
		launchCommandStringBuilder.append(" ");
		launchCommandStringBuilder.append(commandPOJO.getCommandParameters());
		launchCommandStringBuilder.append(" ");
		int counter = 1;
		// When file names are not parameters, the list is never read.
		if (commandPOJO.isFileNamesAsParameter()) {
			for (File fileParam : fileParamList) {
				// A null entry still takes a numbered slot: for [a.txt, null] this appends "a.txt
				// <File2> ", since counter starts at 1 and advances for every entry.
				if (fileParam == null) {
					launchCommandStringBuilder.append("<File"+(counter)+">");	
				} else {
					launchCommandStringBuilder.append(fileParam.getName());
				}
				launchCommandStringBuilder.append(" ");
				counter++;
			}
		}
		launchCommandStringBuilder.append(commandPOJO.getPostFilenameParameters());
		return launchCommandStringBuilder.toString();
	}
}
