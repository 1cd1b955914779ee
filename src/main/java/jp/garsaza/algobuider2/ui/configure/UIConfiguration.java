package jp.garsaza.algobuider2.ui.configure;

import java.awt.Color;

/**
 * The UIConfiguration is a static class contains configurations , the information in this class is retrive from the configuration file at startup/boot time. 
 * Other UI component must fetch the UI configuration from this class rather than hardcode them to the source.
 * @see UIConfigurationInjector
 */
public class UIConfiguration {

    /**
     * The application name
     */
    private static String TITLE = "AlgoBuilder 2.0";

    /**
     * Gadget id used with the Garuda system
     */
    private static String GARUDA_ID = "";

    /**
     * Icon path for main application window icon
     */
    private static String ICON_PATH = "icon/algoBuilder.png";

    /**
     * Id for accessing the input files panel
     */
    public static final String INPUT_FILE_PANEL_ID = "inputFilesComponent";

    /**
     * Id for accessing the output files panel
     */
    public static final String OUTPUT_FILE_PANEL_ID = "outputFilesComponent";

    /**
     * Default font name for all components
     */
    private static final String FONT_NAME = "Arial";

    /**
     * Default color for all components's font
     */
    private static final Color FONT_COLOR = Color.DARK_GRAY;

    /**
     * Path of the help file
     */
    private static String HELP_FILE = "";
    
    /**
     * Default ui main color
     */
    private static final Color MAIN_COLOR = new Color(66, 94, 119),
                /**
                 * Default UI component secondary color
                 */
            SECONDARY_COLOR = new Color(222, 240, 244),
                /**
                 * Default UI component background color
                 */
            BACKGROUND_COLOR = Color.WHITE;

    /**
     * Tab title for the input files
     */
    private static final String INPUT_FILE_TAB_TITLE = "Input Files";
    /**
     * Tab title for the output files
     */
    private static final String OUTPUT_FILE_TAB_TITLE = "Output Files";

    //default get-set methods 
    public static Color getMainColor() {
        // Color instances cannot be modified, so the shared constants are returned directly.
        return MAIN_COLOR;
    }

    public static Color getSecondaryColor() {
        return SECONDARY_COLOR;
    }

    public static Color getBackgroundColor() {
        return BACKGROUND_COLOR;
    }

    public static String getFontName() {
        return FONT_NAME;
    }

    public static Color getFontColor() {
        return FONT_COLOR;
    }

    public static String getTitle() {
        return TITLE;
    }

    /**
     * Tab titles, colors and the font are fixed here and are never read from the configuration
     * file.
     */
    public static String getInputTabTitle() {
        return INPUT_FILE_TAB_TITLE;
    }
    
    public static String getOutputTabTitle() {
        return OUTPUT_FILE_TAB_TITLE;
    }
    
    public static String getIconPath() {
        return ICON_PATH;
    }
    
    public static String getGarudaID() {
        return GARUDA_ID;
    }
    
    
    /**
     * TITLE, GARUDA_ID, ICON_PATH and HELP_FILE are the only settable values. They keep the
     * defaults above until UIConfigurationInjector runs. The setters accept any value without
     * checks, so a null is later returned as null by the matching getter.
     */
    public static void setTitle(String newTitle) {
        // All fields are static, so the new value applies to every later caller. A String a
        // component has already read stays as it was.
        TITLE = newTitle;
    }
    
    public static void setGarudaID(String newID) {
        GARUDA_ID = newID;
    }
    
    public static void setIconPath(String newIconPath) {
        ICON_PATH = newIconPath;
    }

    public static String getHelpFile() {
        return HELP_FILE;
    }

    public static void setHelpFile(String helpFilePath) {
        UIConfiguration.HELP_FILE = helpFilePath;
    }
     
}
