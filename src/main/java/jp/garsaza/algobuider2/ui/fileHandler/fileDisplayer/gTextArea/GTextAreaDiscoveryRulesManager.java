package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTextArea;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import jp.garsaza.algobuider2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerConstants;
import jp.garsaza.algobuider2.backend.tools.TextTools;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.TypeReference;

/**
 * Contains the display rules of the GTextArea, loaded from config/gTextArea.config, a JSON object
 * that maps each rule id to title, font, fontSize, background and textColor (colours as #RRGGBB).
 */
public class GTextAreaDiscoveryRulesManager {
	private static final String RULES_FILENAME = "gTextArea.config";

	private Map<String, GTextAreaDiscoveryRulePOJO> discoveryRulesMap;

	/**
	 * A read or parse failure propagates out of the constructor.
	 */
	public GTextAreaDiscoveryRulesManager() throws JsonParseException, JsonMappingException, IOException {
		discoveryRulesMap = (Map<String, GTextAreaDiscoveryRulePOJO>) JSONHandler.getInstance()
				.getRequestedObjectFromTypeReference(TextTools.getJSONFromFile(new File("config"
						+ FileManagerConstants.SYSTEM_FILE_SEPARATOR + RULES_FILENAME)),
						new TypeReference<Map<String, GTextAreaDiscoveryRulePOJO>>() {});
	}

	/**
	 * @return the rule, or null if none exists for the id
	 */
	public GTextAreaDiscoveryRulePOJO getDiscoveryRule(String ruleID) {
		return discoveryRulesMap.get(ruleID);
	}

	protected static class GTextAreaDiscoveryRulePOJO {
		private String title;
		private String font;
		private int fontSize;
		private String background;
		private String textColor;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getFont() {
			return font;
		}

		public void setFont(String font) {
			this.font = font;
		}

		public int getFontSize() {
			return fontSize;
		}

		public void setFontSize(int fontSize) {
			this.fontSize = fontSize;
		}

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

		public String getTextColor() {
			return textColor;
		}

		public void setTextColor(String textColor) {
			this.textColor = textColor;
		}
	}
}
