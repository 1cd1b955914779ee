package jp.garsaza.algobuider2.ui.configure;

import java.io.File;
import java.io.IOException;

import jp.garsaza.algobuider2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuider2.backend.tools.TextTools;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * The UIConfigurationInjector is used to get the UI configuration information
 * from the JSON configuration file. When the UIConfigurationInjector
 * constructor is called, it will read the configuration information and put
 * the information in UIConfiguration. The UI components other than this class
 * can get the information from UIConfiguration.
 *
 * @see UIConfiguration
 */
public class UIConfigurationInjector {

    /**
     * Reads config/UI.config and copies its values into UIConfiguration.
     *
     * @throws org.codehaus.jackson.JsonParseException jackson json exception
     * @throws org.codehaus.jackson.map.JsonMappingException jackson json
     * exception
     * @throws java.io.IOException if the configuration file cannot be read
     */
    public UIConfigurationInjector() 
            throws JsonParseException, JsonMappingException, IOException {
        
        // The path is relative, so java.io.File resolves it against the working directory. A
        // missing or unparsable file throws here before any setter runs, which leaves
        // UIConfiguration at its defaults.
        UIConfigPOJO uiConfig = JSONHandler.getInstance().getUIConfig(
                TextTools.getJSONFromFile(new File("config/UI.config")));
        // Each value is copied as is, so a null from the POJO replaces the default.
        UIConfiguration.setGarudaID(uiConfig.getGadgetId());
        UIConfiguration.setIconPath(uiConfig.getIconPath());
        UIConfiguration.setTitle(uiConfig.getAppName());
        UIConfiguration.setHelpFile(uiConfig.getHelpFile());
    }

    /**
     * The POJO for the json config/UI.config
     */
    public static class UIConfigPOJO {

        /**
         * A static nested class with an implicit no-arg constructor and bean setters, as Jackson's
         * bean mapping needs. The properties appName, gadgetId, iconPath and helpFile are the JSON
         * keys.
         */
        private String appName, gadgetId, iconPath, helpFile;
        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getGadgetId() {
            return gadgetId;
        }

        public void setGadgetId(String gadgetId) {
            this.gadgetId = gadgetId;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }
        
        public String getHelpFile() {
            return helpFile;
        }

        public void setHelpFile(String helpFile) {
            this.helpFile = helpFile;
        }
    }
}
