/*
 * Loads named table display rules from a JSON config file into a map and hands them out by name.
 * Jackson fills one GExcelDiscoveryRulePOJO per map key through its setters. Each rule holds a
 * title, a delimiter, a header flag and a set of GExcelColumnPolicy entries. GExcel uses these
 * policies to choose an export format for the selected columns.
 */
package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import jp.garsaza.algobuider2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerConstants;
import jp.garsaza.algobuider2.backend.tools.TextTools;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.TypeReference;

public class GExcelDiscoveryRulesManager{
	private static final String RULES_FILENAME = "gTable.config";
	
	private Map<String, GExcelDiscoveryRulePOJO> discoveryRulesMap;

	
	public GExcelDiscoveryRulesManager() throws JsonParseException, JsonMappingException, IOException {
		initializeDiscoveryRulesMap();
	}
	private void initializeDiscoveryRulesMap() throws JsonParseException, JsonMappingException, IOException {
		
		// "config" plus the file name is a relative path, so Java resolves it against the working
		// directory; a missing or malformed file throws out of the constructor and no manager is
		// built.
		discoveryRulesMap = (Map<String, GExcelDiscoveryRulePOJO>) JSONHandler.getInstance().getRequestedObjectFromTypeReference(TextTools.getJSONFromFile(new File("config" + FileManagerConstants.SYSTEM_FILE_SEPARATOR + RULES_FILENAME)), new TypeReference<Map<String, GExcelDiscoveryRulePOJO>>(){});
		
	}
	/**
	 * Returns null for a name absent from the file, as Map.get does.
	 */
	public GExcelDiscoveryRulePOJO getDiscoveryRule(final String ruleName) {
		return discoveryRulesMap.get(ruleName);
	}
	
	/**
	 * Bean property names here are what Jackson matches against JSON keys, so renaming a getter or
	 * setter changes the expected config format.
	 */
	protected static class GExcelDiscoveryRulePOJO {
		private String tableTitle;
		private String fileDelimiter;
		private boolean firstLineHeader;
		private Set<GExcelColumnPolicy> columnPolicy;
		
		public String getTableTitle() {
			return tableTitle;
		}
		
		public void setTableTitle(final String tableTitle) {
			this.tableTitle = tableTitle;
		}
		
		public String getFileDelimiter() {
			return fileDelimiter;
		}
		
		public void setFileDelimiter(final String fileDelimiter) {
			this.fileDelimiter = fileDelimiter;
		}
		
		public boolean isFirstLineHeader() {
			return firstLineHeader;
		}
		
		public void setFirstLineHeader(final boolean firstLineHeader) {
			this.firstLineHeader = firstLineHeader;
		}

		public Set<GExcelColumnPolicy> getColumnPolicy() {
			return columnPolicy;
		}

		public void setColumnPolicy(final Set<GExcelColumnPolicy> columnPolicy) {
			this.columnPolicy = columnPolicy;
		}
		
		
	}
	
	protected static class GExcelColumnPolicy{
		
		/**
		 * Column position compared with the lowest selected view column; -1 marks the default
		 * policy used when nothing else matches.
		 */
		private int colIndex;
		/**
		 * Compared for exact equality with a column's header text when the rule has a header line.
		 */
		private String colName;	
		private String fileExtension;	
		/**
		 * fileFormat goes into the DiscoveryTouple alongside the saved file, while fileExtension
		 * ends that file's name.
		 */
		private String fileFormat;	
		private String sheetName;

		public int getColIndex() {
			return colIndex;
		}

		public void setColIndex(final int colIndex) {
			this.colIndex = colIndex;
		}

		public String getColName() {
			return colName;
		}

		public void setColName(final String colName) {
			this.colName = colName;
		}

		public String getFileExtension() {
			return fileExtension;
		}

		public void setFileExtension(final String fileExtension) {
			this.fileExtension = fileExtension;
		}

		public String getFileFormat() {
			return fileFormat;
		}

		public void setFileFormat(final String fileFormat) {
			this.fileFormat = fileFormat;
		}

		public String getSheetName() {
			return sheetName;
		}

		public void setSheetName(final String sheetName) {
			this.sheetName = sheetName;
		}
		
		
	}
	
}
