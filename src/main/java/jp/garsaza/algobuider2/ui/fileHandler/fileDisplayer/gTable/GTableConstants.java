package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable;

import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel.GExcelConstants;

/**
 * The table colours; GTable shares them with GExcel.
 */
public class GTableConstants extends GExcelConstants {
}
