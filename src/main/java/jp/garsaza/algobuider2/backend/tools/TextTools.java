package jp.garsaza.algobuider2.backend.tools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * Small text helpers shared by the backend and the viewers.
 */
public class TextTools {

	/**
	 * Returns the whole text of the file, read with the platform default charset.
	 * 
	 * @throws IOException when the file is missing or unreadable
	 */
	public static String getJSONFromFile(File aFile) throws IOException {
		return FileUtils.readFileToString(aFile, Charset.defaultCharset());
	}

	/**
	 * The current time down to the millisecond, using only digits, '-' and '_', so it is safe
	 * inside a file name on every OS.
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS").format(new Date());
	}
}
