/*
 * Picks a reader by the source file's extension, compared without regard to case. A ".xls" file
 * goes through the HSSF path, which opens the workbook, looks up the named sheet and walks its
 * rows. A ".xlsx" file goes to its own method, and any other extension raises
 * CannotReadFileException.
 */
package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;

public class ExcelReader {
	public ExcelReader(ExcelViewTable excelTable, File sourceFile, String sheetName, boolean endtoendformatting) throws CannotReadFileException, IOException {
		// FilenameUtils.getExtension returns the text after the last dot, so "data.XLS" takes this
		// branch but "data.xls.bak" does not.
		if(FilenameUtils.getExtension(sourceFile.getName()).equalsIgnoreCase("xls")){
			injectXLS(excelTable, sourceFile, sheetName, endtoendformatting);
		}else if(FilenameUtils.getExtension(sourceFile.getName()).equalsIgnoreCase("xlsx")){
			injectXLXS(excelTable, sourceFile, sheetName, endtoendformatting);
		}else{
			throw new CannotReadFileException("Invalid file extension");
		}
	}	

	private void injectXLXS(ExcelViewTable excelTable, File sourceFile, String sheetName, boolean endtoendformatting) throws CannotReadFileException {
		// Reading of this format is not implemented.
	}

	private void injectXLS(ExcelViewTable excelTable, File sourceFile, String sheetName, boolean endtoendformatting) throws CannotReadFileException, IOException {
		FileInputStream myInput=new FileInputStream(sourceFile);		    
	    HSSFWorkbook myWorkBook = new HSSFWorkbook(myInput);


	    // getSheet returns null when no sheet has that name, and the check below turns that into
	    // CannotReadFileException with the name in its message.
	    HSSFSheet mySheet=myWorkBook.getSheet(sheetName);

	    if(mySheet == null){
	    	throw new CannotReadFileException("Sheet " + sheetName + " does not exist ");
	    }
	    		
	            
	    Iterator<Row> rowIter = mySheet.iterator();
	            
	    while (rowIter.hasNext()) {
	    	Row myRow = rowIter.next();
	    	// The cells are not read into the table.
	    	myRow.cellIterator();
		 }
	}
	
	@SuppressWarnings("serial")
	private class CannotReadFileException extends Exception {
		public CannotReadFileException(String exceptionMessage) {
			super(exceptionMessage);
		}
	}
}
