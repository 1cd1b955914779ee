/*
 * Loads output-file definitions from config/Output.config when an instance is built and groups
 * them by command ID. Later, it matches a newly produced file against the group for the command
 * that produced it. Construction parses the config through JSONHandler and reports in an error
 * dialog each definition whose command ID LaunchCommandManager does not know, leaving it out. A
 * parse or read failure ends the process. A lookup copies the winning definition's viewer, name,
 * extension, format, command ID and discovery rule onto a new element bound to the actual file.
 */
package jp.garsaza.algobuider2.backend.fileManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import javax.swing.JOptionPane;

import jp.garsaza.algobuider2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuider2.backend.commandManager.LaunchCommandManager;
import jp.garsaza.algobuider2.backend.tools.TextTools;

import org.apache.commons.io.FilenameUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class OutputElementAllocator {

	/**
	 * Created lazily by getInstance without locking; the constructor is public, so other instances
	 * can still be made, each rereading the config.
	 */
	private static OutputElementAllocator instance;
	/**
	 * Maps each command ID to its definitions; LinkedHashSet keeps insertion order, and that order
	 * decides which definition wins when several match.
	 */
	private Map<String, Set<FileManagerOutputElement>> outputElementsMap;

	public static OutputElementAllocator getInstance() {
		if (instance == null) {
			instance = new OutputElementAllocator();
		}
		return instance;
	}

	public OutputElementAllocator() {
		initializeOutputElementsMap();

	}

	private void initializeOutputElementsMap() {
		outputElementsMap = new LinkedHashMap<String, Set<FileManagerOutputElement>>();
		try {
			Map<Integer, FileManagerOutputElement> outputConfigElements = JSONHandler
					.getInstance().getOutputFileConfigList(
							TextTools.getJSONFromFile(new File(
									"config/Output.config")));
			for (FileManagerOutputElement outputConfigElement: outputConfigElements.values()){
				// A definition naming an unknown command never enters the map, so lookups for that
				// command return the bare-file result.
				if (LaunchCommandManager.commandExists(outputConfigElement.getCommandID())){
					addFileManagerConfigElement(outputConfigElement);
				}else{
					JOptionPane.showMessageDialog(null, "Output element "+
							this.getOutputElementId
							(outputConfigElements, outputConfigElement)+" has invalid command id: "+
							outputConfigElement.getCommandID(), 
							"Output Command Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (JsonParseException | JsonMappingException e) {
			e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error while parsing output config File.", "Output File Error", JOptionPane.ERROR_MESSAGE);
            // Exits with status 0 on a bad config, so the application stops here instead of
            // running with an empty map.
            System.exit(0);
			
		} catch (IOException e) {
			e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error output config File missing.", "Output File Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	private String getOutputElementId(Map<Integer, FileManagerOutputElement> outputConfigElements,
			FileManagerOutputElement outputConfigElement) {
		for(Integer key: outputConfigElements.keySet()){
			// Compares by reference, so it finds the key of the exact entry being iterated; null
			// only appears for an element not in the map.
			if (outputConfigElements.get(key) == outputConfigElement){
				return key.toString();
			}
		}
		return null;
	}

	/**
	 * A commandID with no loaded definition matches nothing. With no match, the result carries only
	 * the file.
	 */
	public FileManagerOutputElement getCorrespondingOutputFileManagerConfigElement(File newOutputFile, String commandID) {
		FileManagerOutputElement correspondingOutputConfigElement = 
				new FileManagerOutputElement(newOutputFile);
		// A "*" name with matching extension is only a fallback; an exact or regex name match wins.
		for (FileManagerOutputElement outputElement : 
			outputElementsMap.getOrDefault(commandID, new LinkedHashSet<FileManagerOutputElement>())) {
			// A stored name that is not a valid regex throws PatternSyntaxException in the regex
			// test; the empty catch skips that definition and the search goes on.
			try {
				// A "*" match does not break, so a later "*" match with the same extension also
				// replaces it, not just an exact or regex match.
				if (outputElement.getFileName().equals("*") && outputElement.getFileExtension().equals(FilenameUtils.getExtension(newOutputFile.getName()))) {
					correspondingOutputConfigElement = new FileManagerOutputElement(newOutputFile,
							outputElement.getViewerElement(),
							outputElement.getFileName(),
							outputElement.getFileExtension(),
							outputElement.getFileFormat(),outputElement.getCommandID(), 
							outputElement.getDiscoveryRuleId());
				}
				else{
					// FilenameUtils splits at the last dot, so archive.tar.gz has base name
					// archive.tar and extension gz; the exact name test runs before the regex
					// test.
					if (outputElement.getFileName().equals(FilenameUtils.getBaseName(newOutputFile.getName())) && outputElement.getFileExtension().equals(FilenameUtils.getExtension(newOutputFile.getName()))) {
						correspondingOutputConfigElement = new FileManagerOutputElement(newOutputFile,
								outputElement.getViewerElement(),
								outputElement.getFileName(),
								outputElement.getFileExtension(),
								outputElement.getFileFormat(),outputElement.getCommandID(), 
								outputElement.getDiscoveryRuleId());
						break;
					}
					else{
						if (outputElement.getFileExtension().equals(FilenameUtils.getExtension(newOutputFile.getName()))){
							// The stored name is applied as a full Java regex to the base name:
							// out_\d+ matches out_12 from out_12.txt, but not out_12a.
							if (FilenameUtils.getBaseName(newOutputFile.getName()).matches(outputElement.getFileName())){
								correspondingOutputConfigElement = new FileManagerOutputElement(newOutputFile,
										outputElement.getViewerElement(),
										outputElement.getFileName(),
										outputElement.getFileExtension(),
										outputElement.getFileFormat(),outputElement.getCommandID(), 
										outputElement.getDiscoveryRuleId());
								break;
							}
						}
					}
				}
			} catch (PatternSyntaxException e) {
			}
		}
		return correspondingOutputConfigElement;
	}

	private void addFileManagerConfigElement(FileManagerOutputElement outputConfigElement) {
		// Creates the set when the first definition for a command ID arrives, then adds to it.
		if (!outputElementsMap.keySet().contains(outputConfigElement.getCommandID())){
			outputElementsMap.put(outputConfigElement.getCommandID(),
					new LinkedHashSet<FileManagerOutputElement>());
		}
		outputElementsMap.get(outputConfigElement.getCommandID()).add(outputConfigElement);

	}

}
