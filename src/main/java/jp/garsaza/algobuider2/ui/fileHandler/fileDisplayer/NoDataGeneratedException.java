package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer;

/**
 * Custom exception when no data is generated.
 */
@SuppressWarnings("serial")
public class NoDataGeneratedException extends Exception{

	/**
	 * A checked exception, so callers must catch or declare it.
	 */
	public NoDataGeneratedException() {
		super();
	}
	
	public NoDataGeneratedException(String message) {
		super(message);
	}
}
