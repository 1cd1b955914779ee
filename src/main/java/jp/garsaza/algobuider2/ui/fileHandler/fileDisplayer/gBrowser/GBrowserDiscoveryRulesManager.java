package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gBrowser;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import jp.garsaza.algobuider2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerConstants;
import jp.garsaza.algobuider2.backend.tools.TextTools;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.TypeReference;

/**
 * <br>
 * <b>GBrowserDiscoveryRulesManager</b> will manage the
 * discovery rules for opening the browser on the fly.
 * <br>
 * <br>
 * Below is an example of the configuration set for the browser
 * <br>
 * <code>
	{
  		"<DISCOVERY_RULE_NAME>": {
  			"title": "<TITLE>",
  			"fileExtension": "<FILE_EXT>",
  			"fileFormat": "<FILE_FORMAT>",
  			"fileDelimiter": "<FILE_DELIMITER>",
  			"isURL": <TRUE OR FALSE>,
  			"elementNumber": <LINE_NUMBER>
  		}
	}
 * </code>
 * <br>
 * <b>Field Details</b>
 * <br>
 * <code>DISCOVERY_RULE_NAME</code> : The Discovery Rule name for this browser.
 * <br>
 * <code>TITLE</code> : The title to be displayed for the browser.
 * <br>
 * <code>FILE_EXT</code> : The file extension to match with the displayer for loading
 * the contents onto the embedded browser.
 * <br>
 * <code>FILE_FORMAT</code> : The file format this browser would support. (text, json etc)
 * <br>
 * <code>FILE_DELIMITER</code> : The delimiter used in the file. (/, *, !,ex)
 * <br>
 * <code>isURL</code> : Is the file loaded into the browser a local file or a link
 * of a URL?
 * <br>
 * <code>elementNumber</code> : If the file loaded is a URL, which line number to pick up this url from.
 *
 */
public class GBrowserDiscoveryRulesManager {

	/**
	 * Resolved as config/gBrowser.config relative to the working directory.
	 */
	private static final String RULES_FILENAME = "gBrowser.config";
	
	/**
	 * POJO object for the browser. 
	 */
	@SuppressWarnings("unused")
	protected static class GBrowserDiscoveryRulePOJO{
		private String title;
		private String fileFormat;
		private String fileExtension;
		/**
		 * Maps the JSON key "isURL". Without it, Jackson would derive the property name "url" from
		 * isURL() and setURL().
		 */
		@JsonProperty("isURL")
		private boolean isURL;
		private String fileDelimiter;
		/**
		 * A zero-based line index that is used only when isURL is true. It defaults to 0 when
		 * absent, and a missing isURL defaults to false, meaning the file is loaded as content.
		 */
		private int elementNumber;
		
		/**
		 * Jackson needs this no-argument constructor to create the object before calling the
		 * setters.
		 */
		public GBrowserDiscoveryRulePOJO() {
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getFileFormat() {
			return fileFormat;
		}

		public void setFileFormat(String fileFormat) {
			this.fileFormat = fileFormat;
		}

		public String getFileExtension() {
			return fileExtension;
		}

		public void setFileExtension(String fileExtension) {
			this.fileExtension = fileExtension;
		}

		public boolean isURL() {
			return isURL;
		}

		public void setURL(boolean isURL) {
			this.isURL = isURL;
		}

		public String getFileDelimiter() {
			return fileDelimiter;
		}
		
		public void setFileDelimiter(String fileDelimiter) {
			this.fileDelimiter = fileDelimiter;
		}
		
		public int getElementNumber() {
			return elementNumber;
		}

		public void setElementNumber(int elementNumber) {
			this.elementNumber = elementNumber;
		}
	}

	private Map<String,GBrowserDiscoveryRulePOJO> discoveryRulesMap;
	
	/**
	 * Constructor for this manager class
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public GBrowserDiscoveryRulesManager() throws JsonParseException, JsonMappingException, IOException {
		initializeDiscoveryRulesMap();
	}
	
	/**
	 * This method loads the GBrowser configuration from the file.
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	private void initializeDiscoveryRulesMap() throws JsonParseException, JsonMappingException, IOException{
		// The whole config is parsed once, at construction, into a map keyed by discovery rule
		// name. A missing or unparsable file makes the constructor throw.
		discoveryRulesMap = (Map<String,GBrowserDiscoveryRulePOJO>)JSONHandler.getInstance()
				.getRequestedObjectFromTypeReference(TextTools
						.getJSONFromFile(new File("config"+FileManagerConstants.SYSTEM_FILE_SEPARATOR+RULES_FILENAME))
						,new TypeReference<Map<String,GBrowserDiscoveryRulePOJO>>() {});
	}
	
	/**
	 * This method gets the rule for the requested key.
	 * @param key The element with key will return the GBrowserDiscoveryRulePOJO
	 * @return the GBrowserDiscoveryRulePOJO
	 */
	public GBrowserDiscoveryRulePOJO getDiscoveryRule(String key) {
		// An unknown key returns null, and GBrowser then shows nothing.
		return discoveryRulesMap.get(key);
	}
	
}
