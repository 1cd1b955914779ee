/*
 * Describes one input file slot: the file chosen for it plus its display name, extension, format,
 * viewer, command ID and discovery rule ID, filled through setters or a constructor. The
 * no-argument constructor lets Jackson build instances from JSON config, while the other two set
 * only some fields.
 */
package jp.garsaza.algobuider2.backend.fileManager;

import java.io.File;

public class FileManagerInputElement {
	private File assignedFile;
	private String commandID;
	private String fileDisplayName;
	private String fileExtension;
	private String fileFormat;
	private String viewerElement;
	private String discoveryRuleId;

	public FileManagerInputElement() {
	}

	/**
	 * Leaves commandID, fileFormat and discoveryRuleId null.
	 */
	public FileManagerInputElement(File assignedFile, String viewerElement, String fileDisplayName, String extension){
		this.assignedFile = assignedFile;
		this.viewerElement = viewerElement;
		this.fileDisplayName = fileDisplayName;
		this.fileExtension = extension;
	}

	/**
	 * Sets only the display name and extension, so viewerElement and assignedFile stay null until
	 * their setters run.
	 */
	public FileManagerInputElement(
			String fileViewerType, String fileDisplayName,
			String fileExtension) {
		this.fileDisplayName = fileDisplayName;
		this.fileExtension = fileExtension;
	}

	public File getAssignedFile() {
		return assignedFile;
	}

	/**
	 * A null file here becomes a null entry in AlgoBuilderFileManager's assigned-file list, which
	 * LaunchCommandFactory renders as a numbered <FileN> placeholder.
	 */
	public void setAssignedFile(File assignedFile) {
		this.assignedFile = assignedFile;
	}

	public String getCommandID() {
		return commandID;
	}
	public void setCommandID(String commandID) {
		this.commandID = commandID;
	}
	public String getFileDisplayName() {
		return fileDisplayName;
	}
	public void setFileDisplayName(String fileDisplayName) {
		this.fileDisplayName = fileDisplayName;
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
}
