package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel;

import java.awt.Color;

public class GExcelConstants {

	public static final Color FONT_COLOR = Color.DARK_GRAY;
	public static final Color PRIMARY_COLOR = new Color(64, 181, 239); //This color is used for the headers
	/**
	 * Moves each channel a quarter of the way toward 255. (64,181,239) becomes (111,199,243) after
	 * truncation.
	 */
	public static final Color PRIMARY_HOVER_COLOR = new Color((int)((255 - PRIMARY_COLOR.getRed()) * 0.25 + PRIMARY_COLOR.getRed()), (int)((255 - PRIMARY_COLOR.getGreen()) * 0.25 + PRIMARY_COLOR.getGreen()), (int)((255 - PRIMARY_COLOR.getBlue()) * 0.25) + PRIMARY_COLOR.getBlue()); //This color is used when the mouse hovers over the headers.
	public static final Color SECONDARY_COLOR = Color.WHITE; //This color is used for the table background and the header text
	public static final Color SELECTION_COLOR = Color.LIGHT_GRAY; // This color is used for cell selection 
	
}
