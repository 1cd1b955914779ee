/*
 * Shows a delimited text file as a table and exports the selected columns for discovery. Display
 * rules come from GExcelDiscoveryRulesManager, keyed by the panel's discovery rule name.
 * loadFileContents uses those rules to build headers and rows in an ExcelViewTable.
 * getDataToDiscover picks a column policy for the selection and has saveCollumntoFile write those
 * columns to a temporary file. rulesManager is assigned only in loadDisplayConfigFile, and while
 * it is null loadFileContents does nothing.
 */
package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel;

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
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel.GExcelDiscoveryRulesManager.GExcelColumnPolicy;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel.GExcelDiscoveryRulesManager.GExcelDiscoveryRulePOJO;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;

public class GExcel extends FileContentsDisplayPanel{
	private GExcelDiscoveryRulesManager rulesManager;
	/**
	 * Field initializers run after super(...) returns and before findDefaultColumnPolicy, which
	 * reads this field. Null when the config file could not be loaded.
	 */
	private GExcelDiscoveryRulePOJO activeDiscoveryRule = rulesManager == null ? null : rulesManager.getDiscoveryRule(getDiscoveryRule());
	
	/**
	 * Policy whose colIndex is -1, used when neither a header name nor a column index matches; it
	 * stays null if the rule has no such policy.
	 */
	private GExcelColumnPolicy defaultCollumnPolicy;
	
	/**
	 * Create the panel.
	 */
	public GExcel(final String discoveryRule) {
		super(discoveryRule);
		findDefaultColumnPolicy();
		initElements();
	}

	private JLabel titleLabel;
	private ExcelViewTable dataViewTable;
	private JScrollPane tableScrollPane;
	
	private void initElements() {
		setLayout(new BorderLayout(0, 0));
		
		titleLabel = new JLabel("TABLE TITLE ");
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(titleLabel, BorderLayout.NORTH);
		
		dataViewTable = new ExcelViewTable();
		
		tableScrollPane = new JScrollPane();
		add(tableScrollPane, BorderLayout.CENTER);
		
		tableScrollPane.setViewportView(dataViewTable);
	}
	
	@Override
	public void loadFileContents(final File fileToDisplay){
		if(rulesManager == null){
			return;
		}
		GExcelDiscoveryRulePOJO activeRule = rulesManager.getDiscoveryRule(getDiscoveryRule());
		
		titleLabel.setText(activeRule.getTableTitle());
		
		// Try-with-resources closes the LineIterator, and through it the file stream, even when an
		// IOException ends the read.
		try (final LineIterator fileIterator = IOUtils.lineIterator(new FileInputStream(fileToDisplay), Charset.defaultCharset())) {
			
			// The first line fixes the column count for the whole table; an empty file gives none.
			String[] eachLineArray = fileIterator.hasNext() ? fileIterator.next().split(activeRule.getFileDelimiter()) : new String[0]; 
			// With a header line, the first line only names the columns. Otherwise the headers are
			// an array of null names of the same length, the first line becomes the first data
			// row, the header strip is hidden and rows and columns become mouse-resizable.
			if(activeRule.isFirstLineHeader()){
				dataViewTable.setnewHeaders(eachLineArray);
			}else{
				dataViewTable.setnewHeaders( new String[eachLineArray.length] );//create dummy headers.
				dataViewTable.addLine(eachLineArray);
				tableScrollPane.getColumnHeader().setVisible(false);
				dataViewTable.setResizable(true, true);
			}
			
			while(fileIterator.hasNext()){
				// String.split treats the delimiter as a regular expression and drops trailing
				// empty strings, so "a,b,," split on "," gives two cells.
				eachLineArray = fileIterator.next().split(activeRule.getFileDelimiter());
				dataViewTable.addLine(eachLineArray);
			}
			
			// Sizes every column to its content once all rows are in.
			dataViewTable.packAll();
		} catch (final IOException e) {
			e.printStackTrace();
			// Rows added before the error stay in the table; only the title reports the failure.
			titleLabel.setText("Could not load File.");
		}
	}
	
	@Override
	public void clearDisplay() {
		titleLabel.setText("TABLE TITLE");
		dataViewTable.clearData();
	}

	@Override
	public void incompatibleFile() {
		// clearDisplay resets the title, so the error text must be set after it.
		clearDisplay();
		titleLabel.setText("Could not load File. Incomatible File");
	}
	
	@Override
	protected void noDiscoveryRuleExists() {
		// Swing components should be changed on the event dispatch thread, so the label update and
		// the dialog are queued there.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				titleLabel.setText("NO DISCOVERY RULES FOUND ");
				JOptionPane.showMessageDialog(null, "No Discovery Rule found for GTable", "Error", JOptionPane.ERROR_MESSAGE);
			}
		});
		
	}

	@Override
	protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {
		try {
			// Jackson's parse and mapping exceptions are IOExceptions too, so any read or parse
			// failure leaves rulesManager null and surfaces as
			// DisplayConfigFileDoesNotExistException.
			rulesManager = new GExcelDiscoveryRulesManager();
		} catch (final IOException e) {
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
		// With no columns selected, the method stops here. Otherwise a policy is chosen in three
		// steps: with a header line, the first policy whose colName equals the lead column's
		// header; next, the first whose colIndex equals that column's view index; last, the
		// default policy. All selected columns are saved with the chosen policy's extension. For
		// example, columns 1 and 3 selected, with column 1 headed "Gene" and a policy named
		// "Gene", give one file holding both columns.
		if(dataViewTable.getSelectedColumnCount() == 0){
			throw new NoDataGeneratedException("No data selected");
		}
		
		TableColumn selectedColumn = null;
		
		Iterator<GExcelColumnPolicy> policyIterator = activeDiscoveryRule.getColumnPolicy().iterator();
		
		if(activeDiscoveryRule.isFirstLineHeader()){
			// getSelectedColumn gives the lowest selected view index, and JXTable.getColumns lists
			// visible columns in view order, so the two indexes line up.
			selectedColumn = dataViewTable.getColumns().get(dataViewTable.getSelectedColumn());
			
			while(policyIterator.hasNext()){
				final GExcelColumnPolicy eachColumnPolicy = policyIterator.next();
				if(eachColumnPolicy.getColName().equals(selectedColumn.getHeaderValue().toString())){
					try {
						//TODO: Should we enable multiple line select on the gtable?
						File selectedColumnFile = saveCollumntoFile(eachColumnPolicy.getFileExtension(), dataViewTable.getSelectedColumns());
						
						return new DiscoveryTouple(eachColumnPolicy.getFileFormat(), selectedColumnFile);
					} catch (final IOException e) {
						throw new NoDataGeneratedException("Error generating data file.");
					}
				}
			}	
		} 
			
		
		for(GExcelColumnPolicy eachColumnPolicy : activeDiscoveryRule.getColumnPolicy()){ //Checks selected Column index
			// This step also runs when a header rule found no name match, so colIndex acts as a
			// fallback keyed by on-screen position.
			if(eachColumnPolicy.getColIndex() == dataViewTable.getSelectedColumn()){
				try {
					//TODO: Should we enable multiple line select on the gtable?
					File selectedColumnFile = saveCollumntoFile(eachColumnPolicy.getFileExtension(), dataViewTable.getSelectedColumns());
					
					return new DiscoveryTouple(eachColumnPolicy.getFileFormat(), selectedColumnFile);
				} catch (final IOException e) {
					throw new NoDataGeneratedException("Error generating data file.");
				}
			}		
		}

		// Without a default policy, a selection that no policy matched is refused.
		if(defaultCollumnPolicy == null){
			throw new NoDataGeneratedException("No column policy for the selected column.");
		}
		try {
			//TODO: Should we enable multiple line select on the gtable?
			File selectedColumnFile = saveCollumntoFile(defaultCollumnPolicy.getFileExtension(), dataViewTable.getSelectedColumns());
			
			return new DiscoveryTouple(defaultCollumnPolicy.getFileFormat(), selectedColumnFile);
		} catch (final IOException e) {
			throw new NoDataGeneratedException("Error generating data file.");
		}
			
	
	}
	
	/**
	 * Takes the first policy with colIndex -1 in the set's iteration order; a missing rule or an
	 * empty policy set leaves defaultCollumnPolicy null.
	 */
	private void findDefaultColumnPolicy() {
		if(activeDiscoveryRule == null || activeDiscoveryRule.getColumnPolicy().size() == 0){
			return;
		}
		
		for(GExcelColumnPolicy eachPolicy : activeDiscoveryRule.getColumnPolicy()){
			if(eachPolicy.getColIndex() == -1){
				defaultCollumnPolicy = eachPolicy;
				break;
			}
		}
	}
	
	private File saveCollumntoFile(final String fileExtension, final int... columnToSave) throws IOException {
		
		// The file goes to the temp folder, named with TextTools.getCurrentTime and the policy's
		// extension.
		final File selectedColumnFile = new File(FileManagerConstants.TEMP_FOLDER_LOCATION + "AlgoBuilderGTable_" + TextTools.getCurrentTime() + "." + fileExtension);
		
		final StringBuilder fileContent = new StringBuilder();

		// The header line is written only when the rule says the source had one, joined with the
		// rule's delimiter and with none after the last field.
		if(activeDiscoveryRule.isFirstLineHeader()){
			for(int i = 0; i < columnToSave.length; i++){
				
				fileContent.append(dataViewTable.getColumn(columnToSave[i]).getHeaderValue().toString());
				
				if(i != columnToSave.length - 1){
					fileContent.append(activeDiscoveryRule.getFileDelimiter());
				}
			}
			fileContent.append("\n");
		}
		
		// getRowCount and getValueAt work on view rows, so the table's current filter and sort
		// decide which rows are written and in what order.
		for(int rows = 0; rows < dataViewTable.getRowCount(); rows++){
			for(int columns = 0; columns < columnToSave.length; columns++){
				
				fileContent.append(dataViewTable.getValueAt(rows, columnToSave[columns]).toString());
				
				if(columns != columnToSave.length - 1){
					fileContent.append(activeDiscoveryRule.getFileDelimiter());
				}
			}
			fileContent.append("\n");
		}
		
		final FileOutputStream output = new FileOutputStream(selectedColumnFile);
		// This IOUtils.write overload encodes with the platform default charset, the same one
		// loadFileContents reads with.
		IOUtils.write(fileContent.toString(), output);
		output.close();
		
		return selectedColumnFile;
	}

}
