package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer;

/**
 * Thrown when a viewer's config file cannot be read.
 */
@SuppressWarnings("serial")
public class DisplayConfigFileDoesNotExistException extends Exception {

	public DisplayConfigFileDoesNotExistException() {
		super();
	}
}
