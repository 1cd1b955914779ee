package jp.garsaza.algobuider2.backend.fileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;

/**
 * This class provides the file manager object for the current session.
 * 
 * It manages the output elements for the current session and provides the
 * current input elements too.
 * 
 * Note that cleanup of the Output folder is registered to run on JVM exit
 */
public class AlgoBuilderFileManager {
	/**
	 * Linked sets keep insertion order, so the lists built from them follow the order elements
	 * were added.
	 */
	private Set<FileManagerOutputElement> outputFiles;
	private Set<FileManagerInputElement> inputFiles;

	/**
	 * Every instance registers its own shutdown hook that empties the Output folder at JVM exit.
	 * The relative path resolves against the working directory.
	 */
	public AlgoBuilderFileManager(){
		//Make sure the Output folder exists
		new File(FileManagerConstants.OUTPUT_FOLDER).mkdirs();
		outputFiles = new LinkedHashSet<FileManagerOutputElement>();
		inputFiles = new LinkedHashSet<FileManagerInputElement>();
		//Clean up the Output folder on exit
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run(){
				clearUpOutputFolder();
			}
		});
	}

	public void addResultFileManagerElement(FileManagerOutputElement aFileManagerElement){
		outputFiles.add(aFileManagerElement);
	}

	public void addInputFileManagerElement(FileManagerInputElement aFileManagerElement){
		inputFiles.add(aFileManagerElement);
	}
	
	/**
	 * Returns the live set, not a copy, so callers' changes alter this manager's state.
	 */
	public Set<FileManagerOutputElement> getResultFiles(){
		return outputFiles;
	}
	
	public Set<FileManagerInputElement> getInputFileManagerElements(){
		return inputFiles;
	}
	
	public int getNoOfInputFiles(){
		return inputFiles.size();
	}
	
	/**
	 * Unassigned elements add null entries, so positions match the element order.
	 * LaunchCommandFactory.getCommand renders those as <FileN>.
	 */
	public List<File> getListOfAssignedInputFiles(){
		List<File> assignedFiles = new ArrayList<File>();

		for (FileManagerInputElement element : inputFiles){
			assignedFiles.add(element.getAssignedFile());
		}
		return assignedFiles;
	}
	
	public List<File> getListOfAssignedOutputFiles(){
		List<File> assignedFiles = new ArrayList<File>();

		for (FileManagerOutputElement element : outputFiles){
			assignedFiles.add(element.getAssignedFile());
		}
		return assignedFiles;
	}
	
	/**
	 * Forgets the output elements and removes all the files in the Output folder
	 */
	public void clearUpOutputFolder(){
		// Elements are forgotten first, then only direct entries of Output are deleted. A
		// non-empty subfolder survives because File.delete fails on it, and delete results are
		// ignored.
		outputFiles.clear();
		File outputFolder = new File(FileManagerConstants.OUTPUT_FOLDER);
		for (File file : outputFolder.listFiles()){
			file.delete();
		}

	}
	
	/**
	 * Copies each existing assigned file into Resources under its bare name. A later file with the
	 * same name overwrites an earlier one, and an I/O failure is printed before moving on to the
	 * next element.
	 */
	public void copyInputFilesToResourcesFolder() {
		for (FileManagerInputElement inputElement : inputFiles){
			try {
				if ( inputElement.getAssignedFile() != null 
						&& inputElement.getAssignedFile().exists() ) {
						try (FileInputStream fis = new FileInputStream( inputElement.getAssignedFile() );
								FileOutputStream fos = new FileOutputStream( new File(FileManagerConstants.RESOURCES_FOLDER + FileManagerConstants.SYSTEM_FILE_SEPARATOR + inputElement.getAssignedFile().getName()) )) {
							IOUtils.copy(fis, fos);
						}
					}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds an output element for every file now in Output, tagged with the given command id. The
	 * order follows listFiles, which is unspecified.
	 */
	public void populateOutputFiles(String launchCommandId){
		File[] outputFileList = new File(FileManagerConstants.OUTPUT_FOLDER).listFiles();
		for (int i = 0; i < outputFileList.length; i++){
			outputFiles.add(OutputElementAllocator.getInstance().
					getCorrespondingOutputFileManagerConfigElement(outputFileList[ i ], launchCommandId));
		}
	}

	public Iterator<FileManagerOutputElement> getOutputFiles() {
		return outputFiles.iterator();
	}
}
