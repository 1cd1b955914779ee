package jp.garsaza.algobuider2.backend.fileManager;

import java.io.File;
import java.util.Objects;

/**
 * Represents an output file that has been downloaded or that AlgoBuilder 
 * wishes to display for this current session
 * 
 * Note the equals method
 * 
 *
 */
public class FileManagerOutputElement {
	private File assignedFile;
	private String commandID;
	private String fileName;
	private String fileExtension;
	private String fileFormat;
	/**
	 * Kept by the no-arg and File-only constructors and by JSON that omits the viewer.
	 */
	private String viewerElement = "gDefault";
	private String discoveryRuleId;

	public FileManagerOutputElement() {
		//Non-OP constructor... (to please the Jackson gods)
	}

	/**
	 * commandId comes after fileFormat, and fileName is the third argument, so watch the order
	 * when calling.
	 */
	public FileManagerOutputElement(File assignedFile, String viewerElement,
			String fileName, String extension, 
			String fileFormat, String commandId, String discoveryRuleId){
		this.assignedFile = assignedFile;
		this.commandID = commandId;
		this.fileName = fileName;
		this.fileExtension = extension;
		this.fileFormat = fileFormat;
		this.viewerElement = viewerElement;
		this.discoveryRuleId = discoveryRuleId;
	}

	/**
	 * Only the file is set; every other field is null except viewerElement.
	 */
	public FileManagerOutputElement(File assignedFile) {
		this.assignedFile = assignedFile;
	}

	public File getAssignedFile() {
		return assignedFile;
	}

	public void setAssignedFile(File assignedFile) {
		this.assignedFile = assignedFile;
	}

	public String getCommandID() {
		return commandID;
	}
	public void setCommandID(String commandID) {
		this.commandID = commandID;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public String getViewerElement() {
		return viewerElement;
	}

	public void setViewerElement(String viewerElement) {
		this.viewerElement = viewerElement;
	}

	public String getDiscoveryRuleId() {
		return discoveryRuleId;
	}

	public void setDiscoveryRuleId(String discoveryRuleId) {
		this.discoveryRuleId = discoveryRuleId;
	}
	

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	} 

	/**
	 * assignedFile is not compared, so elements for different files with identical metadata are
	 * equal.
	 */
	@Override
	/**
	 * It will be true only if all the fields except the assigned file are 
	 * equal between this and the supplied object
	 */
	public boolean equals(Object o){
		if (o == null){
			return false;
		}

		if (!(o instanceof FileManagerOutputElement) ) return false;
		if (o == this) return true;

		// Each field is compared null-safely: a field that is null on one object only gives false.
		if ( Objects.equals(commandID, ((FileManagerOutputElement) o).getCommandID())
				&& Objects.equals(fileName, ((FileManagerOutputElement) o).getFileName() )
				&& Objects.equals(fileExtension, ((FileManagerOutputElement) o).getFileExtension() )
				&& Objects.equals(fileFormat, ((FileManagerOutputElement) o).getFileFormat() )
				&& Objects.equals(viewerElement, ((FileManagerOutputElement) o).getViewerElement() )
				&& Objects.equals(discoveryRuleId, ((FileManagerOutputElement) o).getDiscoveryRuleId() ) ){
			return true;
		}

		return false;
	}
}
