package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable.TableColumnResizer;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable.TableRowResizer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.sort.RowFilters;

/**
 * A JXTable of string rows. Only columns can be selected, one column can be filtered by prefix,
 * sorting is number-aware, and headers are highlighted on hover.
 */
public class ExcelViewTable extends JXTable{
	private DefaultTableModel thisTablesModel;
	private String[] columnNames;
	private int filterableColumnIndex = 0;
	protected MouseInputAdapter rowResizer;
	protected MouseInputAdapter columnResizer = null;
	private Font headerFont = new Font("Arial", Font.BOLD, 14);
	private int hoverIndex = -1; // Set to -1 when no header is being hovered over
	
	private static Border columnDefaultBorder = new MatteBorder(0,0,0,1, GExcelConstants.SECONDARY_COLOR);
	private static Border columnSelectedBorder = new MatteBorder(0,0,1,0, GExcelConstants.FONT_COLOR);
	
	public ExcelViewTable(){
		super();
	}
	
	/**
	 * An index outside 0..column.length-1 is ignored, so the filter stays on column 0.
	 */
	public ExcelViewTable(final String[] column, final int filterableColumnIndex){
		this(column);
		if(filterableColumnIndex > -1 && filterableColumnIndex < column.length){
			this.filterableColumnIndex = filterableColumnIndex;
		}
	}

	public ExcelViewTable(final String[] column){
		super();
		setnewHeaders(column);
	}
	
	
	public void applyFilter(String searchRegExp){
		// The search text is used as a regex anchored at the cell start, so "ab" matches "abc" but
		// not "cab", and characters such as "." keep their regex meaning. Flags are 0, so matching
		// is case-sensitive.
		// JXTable.setRowFilter only reaches a SwingX sort controller, so the filter goes to the
		// plain TableRowSorter that setnewHeaders installs.
		((TableRowSorter<TableModel>) getRowSorter()).setRowFilter(RowFilters.regexFilter(0, "^" + searchRegExp, new int[] { filterableColumnIndex })); //Filter at the start of the column.
	}
	
	/**
	 * Replaces every row. An empty list leaves an empty table with its headers kept.
	 */
	public void addLinesOfData(List<String[]> eachLineArrayContainer){
		thisTablesModel.setRowCount(0);
		
		for(String[] eachLine : eachLineArrayContainer){
			thisTablesModel.addRow(eachLine);
		}
	}
	
	public void addLine(String[] eachColumn){
		// DefaultTableModel fits each row to the column count: shorter arrays are padded with null
		// cells and longer ones are cut.
		thisTablesModel.addRow(eachColumn);
	}
	
	public void clearData(){
		thisTablesModel.setRowCount(0);//clear table, and keep headers (DO NOT USE getModel)
	}
	
	private boolean isInSelection(final int column){
		for(int c : getSelectedColumns()){
			if(column == c){
				return true;
			}
		}
		return false;
	}
	
	public void setFilterableCollumn(final int collumn){
		// A value out of range keeps whatever index was set before, not necessarily 0.
		if(collumn > -1 && collumn < this.getColumnCount()){
			filterableColumnIndex = collumn;
		} // no else needed, as the default filter column index is set to 0
	}
	
	/**
	 * Installs a new model, so all rows are dropped and renderers, widths and the sorter are
	 * rebuilt for the new columns.
	 */
	public void setnewHeaders(final String[] column){
		this.columnNames = column;
		thisTablesModel = new DefaultTableModel(columnNames, 0){
			@Override
			public boolean isCellEditable(final int row, final int column) {
				return true;
            }
		}; // Initialize the model with columns
		setModel(thisTablesModel);

		Enumeration<TableColumn> columns = this.getColumnModel().getColumns();
		
		while (columns.hasMoreElements()){
			TableColumn column_aux = columns.nextElement();
			column_aux.setHeaderRenderer(new ExcelViewTableHeaderRenderer());
					
			// Width is the header text width in the header font plus 30 px, e.g. a 70 px title
			// gives a 100 px column.
			column_aux.setMinWidth(getFontMetrics(headerFont).stringWidth(column_aux.getHeaderValue().toString()) + 30);
			column_aux.setWidth(getFontMetrics(headerFont).stringWidth(column_aux.getHeaderValue().toString()) + 30);
		}
		

		getTableHeader().setBackground(GExcelConstants.PRIMARY_COLOR);
		// Keeps view and model column indexes equal, which the hover check in the header renderer
		// depends on.
		getTableHeader().setReorderingAllowed(false);
		// Columns keep their computed widths and the table scrolls sideways instead of squeezing
		// them.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// Create a listener that is notified every time the user hovers over a header.
		getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){
			@Override
            public void mouseMoved(final MouseEvent e){
				// columnAtPoint gives -1 outside any column and the conversion passes -1 through,
				// so the hover is cleared.
				hoverIndex = convertColumnIndexToModel(columnAtPoint(e.getPoint())); // Convert to model index ( index on table when sorted )
				getTableHeader().repaint(); // Calls the ExcelViewTableHeaderRenderer, which repaints with the new appearence. 
            }
        });
		
		
		
		setBackground(GExcelConstants.SECONDARY_COLOR);

		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(false);
		
		// Compares as numbers when both values parse, so "9" sorts before "10". If either fails to
		// parse, string order is used, where "10" sorts before "9".
		final Comparator<String> comparator = new Comparator<String>(){
		    public int compare(final String s1, final String s2){
		    	try{
		    		return Double.compare(Double.parseDouble(s1), Double.parseDouble(s2));
		    	}catch(final NumberFormatException e){
		    		return s1.compareTo(s2);
		    	}
		    }
		};
		
		// The comparator is set only for the columns that exist now. setnewHeaders repeats this
		// whenever the columns change.
		final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>();
		setRowSorter(sorter);
		sorter.setModel(getModel());
		for (int i = 0; i < getColumnCount(); i++){
			sorter.setComparator(i, comparator);
		}
	}
	
	/**
	 * Override this method so it does not change a cell selection if the user is trying to resize the table.
	 */
	@Override
	public void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle, final boolean extend) {
		// While a resize cursor is showing, a click only resizes and leaves the selection as it
		// is.
		if (getCursor() == TableColumnResizer.resizeCursor || getCursor() == TableRowResizer.resizeCursor) {
			return;
		}
		
		// Forcing toggle means every click adds or removes a column from the selection without a
		// modifier key.
		super.changeSelection(rowIndex, columnIndex, true, extend);//always toggles
	}
	
	/**
	 * JTable asks this method, not the model, so cells stay read-only even though the model
	 * reports every cell as editable.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
	
	/**
	 * Turning a direction off removes that resizer's mouse listeners and drops it. Turning it on
	 * keeps an existing resizer.
	 */
	public void setResizable(final boolean rows, final boolean columns) {
		if (rows) {
			if (rowResizer == null) {
				rowResizer = new TableRowResizer(this);
			}
		} else if (rowResizer != null){
			removeMouseListener(rowResizer);
			removeMouseMotionListener(rowResizer);
			rowResizer = null;
		}
		if (columns) {
			if (columnResizer == null) {
				columnResizer = new TableColumnResizer(this);
			}
		} else if (columnResizer != null){
			removeMouseListener(columnResizer);
			removeMouseMotionListener(columnResizer);
			columnResizer = null;
		}
	}
	
	/**
	 * Wraps cell text and grows the row height so the wrapped text fits.
	 */
	public class ExcelViewTableLineWrapCellRenderer extends JTextArea implements TableCellRenderer{
		private int previousHeight = 0;
		
	    @Override
	    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
	    	setForeground(GExcelConstants.PRIMARY_COLOR);
	    	
	    	setWrapStyleWord(true);
	    	setLineWrap(true);
	    	
	    	setText((String)value);
	    	setBorder(new MatteBorder(0,0,0,0, GExcelConstants.PRIMARY_COLOR));
	    	setBackground(GExcelConstants.SECONDARY_COLOR);
	    	
	    	for(int i : table.getSelectedColumns()){
	    		if(i == column){
	    			setBackground(GExcelConstants.SELECTION_COLOR);
	    			break;
	    		}
	    	}
	    	
	    	// Falls back to 5 px per line if the font metrics lookup throws.
	    	int lineHeightPerRow = 5; 
	    	try {
	    		lineHeightPerRow = getFontMetrics(this.getFont()).getHeight();
	    	} catch (NullPointerException e) {
	    	}
	    	
	    	// Column 0 resets the row to one line and the other columns can only raise it, so the
	    	// row ends at the height of its tallest cell.
	    	if(column == 0){
	    		table.setRowHeight(row, lineHeightPerRow);
	    	}
	    	
	    	int totalWidth = 15;
	    	try {
            	totalWidth = getFontMetrics(this.getFont()).stringWidth((String)value);
            } catch (NullPointerException e) {
            }

	    	// Estimated lines are text width divided by column width, plus one, using integer
	    	// division. For example, 250 px of text in a 100 px column gives 3 lines.
	    	int nuberOfLinesPerH = (totalWidth / ((table.getColumnModel().getColumn(column).getWidth())) + 1);

	    	if(nuberOfLinesPerH * lineHeightPerRow > table.getRowHeight(row)){
	    		table.setRowHeight(row, nuberOfLinesPerH * lineHeightPerRow);
	    	}
	    	previousHeight = nuberOfLinesPerH * lineHeightPerRow;
	    	
	        return this;
	    }
	}
	
	
	/**
	 * This class acts as a Cell Render to gives any JTable's Header a customized look.
	 *
	 */
	public class ExcelViewTableHeaderRenderer extends JLabel implements TableCellRenderer{
		@Override
		public Component getTableCellRendererComponent(final JTable jtable, final Object columnValue, final boolean isSelected, final boolean hasFocus, final int rowIndex, final int vColIndex){

			setFont(headerFont);
			setHorizontalAlignment(SwingConstants.CENTER);
			setText(columnValue.toString());
			setBorder(columnDefaultBorder);
			setForeground(GExcelConstants.SECONDARY_COLOR);
			
			setOpaque(true);
			
			// If vColIndex is the same as hoverIndex, paint it differently
				if (hoverIndex != -1 && hoverIndex == vColIndex){
					setBackground(GExcelConstants.PRIMARY_HOVER_COLOR);
					setForeground(GExcelConstants.FONT_COLOR);
				} else {
					setBackground(GExcelConstants.PRIMARY_COLOR);
					setForeground(GExcelConstants.SECONDARY_COLOR);
				}
							
			return this;
		}
	}
}
