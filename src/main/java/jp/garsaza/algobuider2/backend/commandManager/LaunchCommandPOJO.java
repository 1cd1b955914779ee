package jp.garsaza.algobuider2.backend.commandManager;

/**
 * One launch command as read from config/Commands.config, where each is stored under its command
 * id. The no-arg constructor and setters let Jackson build it.
 */
public class LaunchCommandPOJO {
	private String command;
	private String commandParameters;
	private String postFilenameParameters;
	private boolean fileNamesAsParameter;
	/**
	 * One of the OS_NAME names: win, mac, unix or other.
	 */
	private String os;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCommandParameters() {
		return commandParameters;
	}

	public void setCommandParameters(String commandParameters) {
		this.commandParameters = commandParameters;
	}

	public String getPostFilenameParameters() {
		return postFilenameParameters;
	}

	public void setPostFilenameParameters(String postFilenameParameters) {
		this.postFilenameParameters = postFilenameParameters;
	}

	public boolean isFileNamesAsParameter() {
		return fileNamesAsParameter;
	}

	public void setFileNamesAsParameter(boolean fileNamesAsParameter) {
		this.fileNamesAsParameter = fileNamesAsParameter;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}
}
