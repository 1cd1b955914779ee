/*
 * Shows a delimited text file as a table and writes the selected columns to a temporary file for
 * discovery. A rules manager built from the config file supplies, by discovery rule name, the
 * title, delimiter, header flag and column policies; when it is missing, loading a file does
 * nothing. loadFileContents fills the inner DataViewTable, and getDataToDiscover later picks a
 * column policy for the selection by header name, then by column index, then by the default policy
 * with index -1. The chosen policy's extension and format then frame the file written by
 * saveCollumntoFile.
 */
package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import jp.garsaza.algobuider2.backend.fileManager.FileManagerConstants;
import jp.garsaza.algobuider2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuider2.backend.tools.TextTools;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.DisplayConfigFileDoesNotExistException;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.NoDataGeneratedException;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable.GTableDiscoveryRulesManager.GTableColumnPolicy;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;

/**
 * Garuda Table Display.
 * Fetch and Display Data Files in a Table format.
 * Uses a gTable.config file to store rules
 *
 */
public class GTable extends FileContentsDisplayPanel {
    /**
     * Set by loadDisplayConfigFile; null when the config file cannot be read, which makes
     * loadFileContents return early.
     */
    private GTableDiscoveryRulesManager         rulesManager;
    /**
     * Field initializers run after the superclass constructor returns. rulesManager has no
     * initializer, so any value it received during super() is kept and used here; it is null
     * when the config file could not be loaded.
     */
    private GTableDiscoveryRulesManager.GTableDiscoveryRulePOJO activeDiscoveryRule = rulesManager == null ? null : rulesManager
                                                                                            .getDiscoveryRule(getDiscoveryRule());
    // The Default Column Garuda Discovery Policy used when trying to process collumns
    private GTableColumnPolicy                  defaultCollumnPolicy;

    // ///////////////////////////////////////////////////////////////////////////
    // ////////////////////////////// WINDOW AND LAYOUT ELEMENTS /////////////////////////
    // //////////////////////////////////////////////////////////////////////////
    private JLabel             titleLabel;
    private DataViewTable      dataViewTable;
    private JScrollPane        tableScrollPane;

    // ///////////////////////////////////////////////////////////////////////////
    // ////////////////////////////// CONSTRUCTION AND INITIALIZATION
    // /////////////////////////////////////////
    public GTable(String discoveryRule) {
        super(discoveryRule);
        // Must run after field initialization, which has already set activeDiscoveryRule by this
        // point, since the default policy is looked up in that rule.
        findDefaultColumnPolicy();
        // Creates the label and table, so loadFileContents and clearDisplay rely on the
        // constructor having finished.
        initElements();
    }

    /**
     * Initialize Elements
     */
    private void initElements() {
        setLayout(new BorderLayout(0, 0));

        titleLabel = new JLabel("TABLE TITLE ");
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        add(titleLabel, BorderLayout.NORTH);

        // Created without headers; each loaded file installs its own columns through
        // setnewHeaders.
        dataViewTable = new DataViewTable();
        tableScrollPane = new JScrollPane();
        this.add(tableScrollPane, BorderLayout.CENTER);
        tableScrollPane.setViewportView(dataViewTable);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // //////////////////////////////// INHERITED METHODS ................
    // ////////////////////////////////////////////////

    @Override
    public void loadFileContents(File aFile) {
        if (rulesManager == null) {
            return;
        }
        // Looked up again on each load; this local shadows the field, while discovery and saving
        // use the field set at construction.
        GTableDiscoveryRulesManager.GTableDiscoveryRulePOJO activeDiscoveryRule = rulesManager
                .getDiscoveryRule(getDiscoveryRule());

        titleLabel.setText(activeDiscoveryRule.getTableTitle());

        try (FileInputStream fis = new FileInputStream(aFile)) {
            String[] HEADERS;
            // Lines are decoded with the platform default charset and read one at a time from the
            // open stream.
            LineIterator lineIter = IOUtils.lineIterator(fis, Charset.defaultCharset());

            // First Iteration (Special Case, yeah we do this); an empty file gives no columns
            HEADERS = lineIter.hasNext() ? lineIter.next().split(activeDiscoveryRule.getFileDelimiter()) : new String[0];
            // String.split treats the delimiter as a regular expression and drops trailing empty
            // fields: with delimiter "," the line "a,b," gives ["a","b"], so two columns.
            if (activeDiscoveryRule.isFirstLineHeader()) {
                dataViewTable.setnewHeaders(HEADERS);
            } else {
                // Prepare data viewer to receive headerless data
                dataViewTable.setnewHeaders(new String[HEADERS.length]);
                // Without a header line the first line is data, so it becomes row 0 instead of
                // being lost.
                dataViewTable.addLine(HEADERS);
                // Hides the header area, since these columns get no names from the file.
                tableScrollPane.getColumnHeader().setVisible(false);
                // Row and column resizing is turned on only for headerless tables.
                dataViewTable.setResizable(true, true);
            }

            while (lineIter.hasNext()) { // fetch all lines from file
                String line = lineIter.next();
                // DefaultTableModel.addRow sizes each row to the column count, so a line with
                // fewer fields leaves null cells and one with more loses the extra fields.
                dataViewTable.addLine(line.split(activeDiscoveryRule.getFileDelimiter()));
            }
            // Widens each column to fit its contents after all rows are in.
            dataViewTable.packAll();
        } catch (IOException e) {
            // Only IOException is caught; rows added before the failure stay in the table under
            // the error title.
            e.printStackTrace();
            titleLabel.setText("Could not load File.");
        }
    }

    @Override
    public void clearDisplay() {
        titleLabel.setText("TABLE TITLE");
        // Removes rows but keeps the current columns and their header renderers.
        dataViewTable.clearData();
    }

    @Override
    public void incompatibleFile() {
        // Clears first so rows from a previous file do not show under the error title.
        clearDisplay();
        titleLabel.setText("Could not load File. Incomatible File");
    }

    @Override
    protected void noDiscoveryRuleExists() {
        // Runs the label update and the modal dialog on the Swing event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                titleLabel.setText("NO DISCOVERY RULES FOUND ");
                JOptionPane.showMessageDialog(null, "No Discovery Rule found for GTable",
                    "Error", JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    @Override
    protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {
        try {
            // Jackson's parse and mapping exceptions are IOExceptions too, so a malformed rules
            // file is reported the same way as a missing one.
            rulesManager = new GTableDiscoveryRulesManager();
        } catch (IOException e) {
            e.printStackTrace();
            throw new DisplayConfigFileDoesNotExistException();
        }
    }

    @Override
    public boolean canDiscoverFromGaruda() {
        return true;
    }

    @Override
    public DiscoveryTouple getDataToDiscover() throws NoDataGeneratedException {
        // Guarantees getSelectedColumn below never returns -1.
        if (dataViewTable.getSelectedColumnCount() == 0) {
            throw new NoDataGeneratedException("No data selected");
        }


        File generatedFile = null;
        Iterator<GTableColumnPolicy> ruleIterator = activeDiscoveryRule.getColumnPolicy().iterator();
        GTableColumnPolicy aRule;


        /**
         * if activeDiscoveryRule has firstLine header, Try to process collumns by Header Name (this
         * needs to be checked FIRST). If none matches try to process by collumn index
         */
        if (activeDiscoveryRule.isFirstLineHeader()) {
            // getSelectedColumn gives the lowest selected view index, so with columns 1 and 3
            // selected only column 1 decides the policy, though both are written.
            TableColumn tempCol = dataViewTable.getColumns().get(dataViewTable.getSelectedColumn());
            ruleIterator = activeDiscoveryRule.getColumnPolicy().iterator();
            while (ruleIterator.hasNext()) {
                aRule = ruleIterator.next();
                // Header names must match exactly, including case.
                if (aRule.getColName().equals(tempCol.getHeaderValue().toString())) {
                    try {
                        generatedFile = saveCollumntoFile(aRule.getFileExtension(),
                            dataViewTable.getSelectedColumns());
                    } catch (IOException e) {
                        throw new NoDataGeneratedException("Error generating data file.");
                    }
                    return new DiscoveryTouple(aRule.getFileFormat(), generatedFile);
                }
            }
        }

        /**
         * If no header name matched (or there is no header), try to process by collumn index. If
         * none matches, apply default
         */
        ruleIterator = activeDiscoveryRule.getColumnPolicy().iterator();
        while (ruleIterator.hasNext()) {
            aRule = ruleIterator.next();
            // A policy with colIndex -1 never matches here because a column is selected, so the
            // default is reached only when no index matches.
            if (aRule.getColIndex() == dataViewTable.getSelectedColumn()) {
                try {
                    generatedFile = saveCollumntoFile(aRule.getFileExtension(), dataViewTable.getSelectedColumns());
                } catch (IOException e) {
                    throw new NoDataGeneratedException("Error generating data file.");
                }
                return new DiscoveryTouple(aRule.getFileFormat(), generatedFile);
            }
        }

        /**
         * If This point is reached, we must apply the default column policy to the DiscoveryToucle
         * to be returned
         */
        if (defaultCollumnPolicy == null) {
            // Reached when no name or index matched and the rule has no policy with colIndex -1.
            throw new NoDataGeneratedException("No column policy for the selected column.");
        }
        try {
            generatedFile = saveCollumntoFile(defaultCollumnPolicy.getFileExtension(), dataViewTable
                    .getSelectedColumns());
        } catch (IOException e) {
            throw new NoDataGeneratedException("Error generating data file.");
        }
        return new DiscoveryTouple(defaultCollumnPolicy.getFileFormat(), generatedFile);
    }

    /**
     * Finds the default Collumn Policy from the Discovery rule and initializes the field
     */
    private void findDefaultColumnPolicy() {
        // Leaves defaultCollumnPolicy null when there is no rule or it has no policies;
        // getDataToDiscover then throws for unmatched columns.
        if (activeDiscoveryRule == null || activeDiscoveryRule.getColumnPolicy().size() == 0) {
            return;
        }
        Iterator<GTableColumnPolicy> rulesIter = activeDiscoveryRule.getColumnPolicy().iterator();
        GTableColumnPolicy tempPolicy;
        while (rulesIter.hasNext()) {
            tempPolicy = rulesIter.next();
            // The first policy with index -1 wins; the Set's iteration order decides which if
            // several exist.
            if (tempPolicy.getColIndex() == -1) {
                defaultCollumnPolicy = tempPolicy;
                return;
            }
        }
    }

    /**
     * collumns holds view indices as returned by getSelectedColumns, in ascending order.
     */
    private File saveCollumntoFile(String extension, int... collumns) throws IOException {

        // The name joins a fixed prefix and the current time from TextTools, placed in the temp
        // folder.
        File tempFile = new File(FileManagerConstants.TEMP_FOLDER_LOCATION + "AlgoBuilderGTable_"
                + TextTools.getCurrentTime() + "." + extension);
        StringBuilder strBuilder = new StringBuilder();

        // The header line repeats the selected columns' header values joined by the same
        // delimiter.
        if (activeDiscoveryRule.isFirstLineHeader() == true) {
            for (int col = 0; col < collumns.length; col++) {
                strBuilder.append(dataViewTable.getColumn(collumns[col]).getHeaderValue().toString());
                if (col != collumns.length - 1) {
                    strBuilder.append(activeDiscoveryRule.getFileDelimiter());
                }
            }
            strBuilder.append("\n");
        }

        // getRowCount and getValueAt work in view coordinates, so rows hidden by applyFilter are
        // left out and rows follow the current sort order.
        for (int row = 0; row < dataViewTable.getRowCount(); row++) {
            for (int col = 0; col < collumns.length; col++) {
                // For columns {0,2}, delimiter "," and row ["x","y","z"], the line written is
                // "x,z" followed by a newline.
                strBuilder.append(dataViewTable.getValueAt(row, collumns[col]).toString());
                if (col != collumns.length - 1) {
                    strBuilder.append(activeDiscoveryRule.getFileDelimiter());
                }
            }
            strBuilder.append("\n");
        }

        FileOutputStream toWrite = new FileOutputStream(tempFile);
        // IOUtils.write encodes the string with the platform default charset.
        IOUtils.write(strBuilder.toString(), toWrite);
        toWrite.close();

        // The caller pairs this file with the chosen policy's file format in a DiscoveryTouple.
        return tempFile;
    }
}
