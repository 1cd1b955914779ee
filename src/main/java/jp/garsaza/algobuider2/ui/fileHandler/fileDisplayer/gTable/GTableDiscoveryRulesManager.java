package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable;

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

/**
 * Contains Discovery Rules Information for the fileDisplayer.GTable Object. Loads Information from a
 * JSON file. The Json file should be located in the config folder.
 *
 */
public class GTableDiscoveryRulesManager {
    // The name of the rules file inside the config folder
    private static final String                          RULES_FILENAME = "gTable.config";

    /**
     * Keys are the rule IDs a display passes to getDiscoveryRule.
     */
    private Map<String, GTableDiscoveryRulePOJO> discoveryRulesMap;                                                                                                  // holds discovery rules

    /**
     * Constructor The constructor of this bean Parses the Json Rules File into a Java Object
     * @throws IOException
     * @throws JsonMappingException
     * @throws JsonParseException  
     */
    public GTableDiscoveryRulesManager() throws JsonParseException, JsonMappingException, IOException {
        // A read or parse failure propagates out of the constructor, so no manager ever holds a
        // partial map.
        initializeDiscoveryRulesMap();
    }

    /**
     * "config/gTable.config" is a relative path, so it resolves against the working directory. The
     * JSON top level maps each rule ID to an object with tableTitle, fileDelimiter,
     * firstLineHeader and columnPolicy.
     */
    private void initializeDiscoveryRulesMap() throws JsonParseException, JsonMappingException, IOException {

        discoveryRulesMap = (Map<String, GTableDiscoveryRulePOJO>) JSONHandler.getInstance().
                getRequestedObjectFromTypeReference(TextTools.getJSONFromFile(new File("config" + FileManagerConstants.SYSTEM_FILE_SEPARATOR
                        + RULES_FILENAME)), new TypeReference<Map<String, GTableDiscoveryRulesManager.GTableDiscoveryRulePOJO>>() {
                });
    }

    /**
     * Retrieves and return a GTableDiscoveryRule
     *
     * @param ruleID
     *            The identifier of the rule
     * @return The rule, or null if none exists for the identifier
     */
    public GTableDiscoveryRulePOJO getDiscoveryRule(String ruleID) {
        // Unknown IDs return null.
        return discoveryRulesMap.get(ruleID);
    }

    // //////////////////////////////// POJOS
    /**
     * An Objects representation of one Discovery Rule
     *
     */
    protected static class GTableDiscoveryRulePOJO {
        /**
         * Filled by Jackson through the setters. A missing firstLineHeader stays false.
         */
        private String                      tableTitle;
        private String                      fileDelimiter;
        private boolean                     firstLineHeader;
        /**
         * Policies keep no defined order. GTableColumnPolicy does not override equals, so
         * duplicate entries are all kept, and when several match, which one wins is unspecified.
         */
        private Set<GTableColumnPolicy> columnPolicy;

        public String getTableTitle() {
            return tableTitle;
        }

        public void setTableTitle(String tableTitle) {
            this.tableTitle = tableTitle;
        }

        public String getFileDelimiter() {
            return fileDelimiter;
        }

        public void setFileDelimiter(String fileDelimiter) {
            this.fileDelimiter = fileDelimiter;
        }

        public boolean isFirstLineHeader() {
            return firstLineHeader;
        }

        public void setFirstLineHeader(boolean firstLineHeader) {
            this.firstLineHeader = firstLineHeader;
        }

        public Set<GTableColumnPolicy> getColumnPolicy() {
            return columnPolicy;
        }

        public void setColumnPolicy(Set<GTableColumnPolicy> columnPolicy) {
            this.columnPolicy = columnPolicy;
        }
    }

    /**
     * POJO that describe Discovery Rules to be used when sending information form a GTable with
     * Garuda. Each one describes rules for a specific column in the table.
     *
     */
    protected static class GTableColumnPolicy {
        /**
         * -1 marks the default policy. A missing colIndex stays 0, so a policy given only a name
         * also matches the first column by index.
         */
        private int    colIndex; // The index of the collumn (index 0 is the first collumn)
        /**
         * Matched exactly against the header text, and only when firstLineHeader is true.
         */
        private String colName; // The name of the column (as shwon on the table header)
        /**
         * Becomes the suffix after the dot in the generated temporary file name.
         */
        private String fileExtension; // The file extension to be created if user discovers content from
                                        // the column corresponding to this DiscoveryRule
        private String fileFormat; // The format to be displayed in the fileDiscoverer

        public int getColIndex() {
            return colIndex;
        }

        public void setColIndex(int colIndex) {
            this.colIndex = colIndex;
        }

        public String getColName() {
            return colName;
        }

        public void setColName(String colName) {
            this.colName = colName;
        }

        public String getFileExtension() {
            return fileExtension;
        }

        public void setFileExtension(String fileExtension) {
            this.fileExtension = fileExtension;
        }

        public String getFileFormat() {
            return fileFormat;
        }

        public void setFileFormat(String fileFormat) {
            this.fileFormat = fileFormat;
        }
    }
}
