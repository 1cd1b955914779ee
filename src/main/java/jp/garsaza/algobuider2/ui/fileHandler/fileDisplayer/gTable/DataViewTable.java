package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable;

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

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.sort.RowFilters;

/**
 * Displays data from files in a table format.
 * Provides filtering methods and column formats.
 * Cannot be edited.
 * Row and Collumns are resizable.
 *
 */
public class DataViewTable extends JXTable {
    /**
     * Null until setnewHeaders runs, so a table built with the empty constructor needs
     * setnewHeaders before addLine, addLinesOfData or clearData.
     */
    private DefaultTableModel thisTablesModel;
    private String[]          columnNames;              // Holds the headers of the table
    /**
     * Holds an index that passed a range check against the column count when it was set.
     * Out-of-range requests keep the previous value, which starts as column 0.
     */
    private int               filterableColumnIndex    = 0;
    protected MouseInputAdapter rowResizer;
    protected MouseInputAdapter columnResizer         = null;
    private Font              headerFont               = new Font("Arial", Font.BOLD, 14);
    /**
     * Holds a model index. -1 means no column is hovered, which is also what moving off the
     * columns produces.
     */
    private int               hoverIndex               = -1;                                   // Holds the
                                                                                                // collumn
                                                                                                // currently
                                                                                                // hovered
                                                                                                // by a
                                                                                                // mouse
                                                                                                // pointer.
    private static Border     columnDefaultBorder      = new MatteBorder(0, 0, 0, 1,
                                                               GTableConstants.SECONDARY_COLOR);
    private static Border     columnSelectedBorder     = new MatteBorder(0, 0, 1, 0,
                                                               GTableConstants.FONT_COLOR);

    // ///////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////// CONSTRUCTION AND INITIALIZATION
    // ///////////////////////////////////////////////////

    /**
     * Empty Constructor
     */
    public DataViewTable() {

    }

    /**
     * Constructor with array of headers
     *
     * @param headers
     *            Array of names of the collumns
     * @param filterableCollumn
     *            Index of the collumn used for filtering
     */
    public DataViewTable(String[] headers, int filterableCollumn) {
        this(headers);
        // this(headers) has already built the model and columns. An out-of-range index is ignored,
        // and filtering stays on column 0.
        if (filterableCollumn > -1 && filterableCollumn < headers.length) {
            filterableColumnIndex = filterableCollumn;
        }
    }

    /**
     * Constructor with array of headers
     *
     * @param headers
     *            Array of names of the collumns
     */
    public DataViewTable(String[] headers) {
        setnewHeaders(headers);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////// METHODS ////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////////

    /**
     * Filters the table by hiding rows that doesnt meet filter criteria
     *
     * @param filter
     */
    public void applyFilter(String filter) {
        // The filter text is used as a regular expression anchored at the start of the cell, so
        // "ab" keeps "abc" but hides "cab". Characters such as "." or "(" keep their regex
        // meaning. The leading 0 passes no pattern flags, so matching is case-sensitive.
        // JXTable.setRowFilter only reaches a SwingX sort controller, so the filter goes to the
        // plain TableRowSorter that setnewHeaders installs.
        ((TableRowSorter<TableModel>) this.getRowSorter()).setRowFilter(RowFilters.regexFilter(0, "^" + filter,
            new int[] { filterableColumnIndex }));
    }

    /**
     * Will fill a table with ALL lines of data from the list provided
     *
     * @param data
     *            A list of arrayStrings. Each element of the list corresponds to an unique row of
     *            data
     */
    public void addLinesOfData(List<String[]> data) {
        // Clearing first makes the list replace the current rows instead of appending to them. An
        // empty list leaves the table empty.
        thisTablesModel.setRowCount(0);
        for (String[] rowData : data) {
            thisTablesModel.addRow(rowData);
        }
    }

    /**
     * Inserts a single line of Data into the table
     *
     * @param dataline
     */
    public void addLine(String[] dataline) {
        // DefaultTableModel fits each row to the column count. With 3 columns, a 5-cell line loses
        // its last 2 cells and a 2-cell line gets a null third cell.
        thisTablesModel.addRow(dataline);
    }

    /**
     * Removes all data from the table
     *
     */
    public void clearData() {
        thisTablesModel.setRowCount(0);
    }

    /**
     * Checks whether a collumn is currently selected.
     *
     * @param aCollumn
     * @return true if the collumn is among the selected collumns
     */
    private boolean isInSelection(int aCollumn) {
        // getSelectedColumns returns view indices, so aCollumn must be a view index too.
        for (int aSelection : getSelectedColumns()) {
            if (aCollumn == aSelection) {
                return true;
            }
        }
        return false;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // //////////////////////////////// INTERFACE (GETTERS AND SETTERS)////////
    // ///////////////////////////////////////////////////////

    /**
     * This class is used to render the Collumn headers of the table.
     *
     */

    public class DataViewTableHeaderRenderer extends JLabel implements TableCellRenderer {

        /**
         * Header values come from the model's column names. Null names are replaced by
         * spreadsheet-style letters, so value is not null here.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int collumn) {
            setFont(headerFont);
            setHorizontalAlignment(SwingConstants.CENTER);
            setText(value.toString());
            setBorder(columnDefaultBorder);
            setForeground(GTableConstants.SECONDARY_COLOR);
            setOpaque(true);

            // hoverIndex is a model index compared with a view index. They match only because
            // setnewHeaders disables column reordering.
            if (hoverIndex != -1 && hoverIndex == collumn) {
                setBackground(GTableConstants.PRIMARY_HOVER_COLOR);
                setForeground(GTableConstants.FONT_COLOR);
            } else {
                setBackground(GTableConstants.PRIMARY_COLOR);
                setForeground(GTableConstants.SECONDARY_COLOR);
            }
            return this;
        }
    }

    /**
     * This class is used to render the cells of the table.
     *
     */
    public class DataViewTableLineWrapCellRenderer extends JTextArea implements TableCellRenderer {

        private int               previousHeight   = 0;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int collumn) {

            setForeground(GTableConstants.PRIMARY_COLOR);
            setWrapStyleWord(true);
            setLineWrap(true);
            // Cells must hold Strings or null. Any other value type makes this cast throw
            // ClassCastException.
            setText((String) value);
            setBorder(new MatteBorder(0, 0, 0, 0, GTableConstants.PRIMARY_COLOR));
            setBackground(GTableConstants.SECONDARY_COLOR);

            // sets collumn selection color
            for (int aSelection : table.getSelectedColumns()) {
                if (aSelection == collumn) {
                    setBackground(GTableConstants.SELECTION_COLOR);
                    break;
                }
            }

            // finds the Height of the text displayed at the current collumn (or takes a default
            // value)
            int lineHeight = 5;
            // Falls back to 5 px when the font metrics cannot be obtained.
            try {
                lineHeight = getFontMetrics(getFont()).getHeight();
            } catch (NullPointerException ex) {
            }

            // Rendering column 0 resets the row to one line, so the other cells of that row can
            // only grow it from there. This relies on column 0 being rendered before the rest of
            // its row.
            if (collumn == 0) { // first cell
                table.setRowHeight(row, lineHeight);
            }

            // Computes the number of lines require
            int linelength = 15;
            // stringWidth throws NullPointerException for a null cell, such as the padding added
            // to short rows. The 15 px default is used then.
            try {
                linelength = getFontMetrics(getFont()).stringWidth((String) value);
            } catch (NullPointerException ex) {
            }

            int collumnWidth = table.getColumnModel().getColumn(collumn).getWidth();
            // Line count is estimated by integer division plus one. 250 px of text in a 100 px
            // column gives 3 lines, and at a 16 px line height the row needs 48 px.
            int lines = (linelength / collumnWidth) + 1;

            // Only ever grows the row, so within one paint pass a row never ends up shorter than
            // its tallest cell needs.
            if ((lines * lineHeight) > table.getRowHeight(row)) { // Updates the Cell height, if the
                                                                  // new line takes more space
                table.setRowHeight(row, (lines * lineHeight));
            }

            previousHeight = lines * lineHeight;
            return this;
        }

    }

    /**
     * Sets the collumn that will be filtered.
     *
     * @param collumnIndex
     */
    public void setFilterableCollumn(int collumnIndex) {
        // The bound is the current column count. Out-of-range indices are ignored.
        if (collumnIndex > -1 && collumnIndex < getColumnCount()) {
            filterableColumnIndex = collumnIndex;
        }
    }

    /**
     * Sets new headers and inits all necessary variables
     *
     * @param headers
     */
    public void setnewHeaders(String[] headers) {
        // Sets headers
        this.columnNames = headers;

        // Sets the Models
        this.thisTablesModel = new DefaultTableModel(this.columnNames, 0) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return true;
            }
        };
        // setModel rebuilds the TableColumns from the new model, so renderers and widths must be
        // set after it. Calling this method again discards the previous ones.
        this.setModel(thisTablesModel);

        // This only changes the RENDER of the columns, not the data underneith
        for (Enumeration<TableColumn> columns = this.getColumnModel().getColumns(); columns
                .hasMoreElements();) {
            TableColumn col = columns.nextElement();
            col.setHeaderRenderer(new DataViewTableHeaderRenderer());
            // Null header names come back from the model as letters, so getHeaderValue() is never
            // null here.
            col.setMinWidth(getFontMetrics(headerFont).stringWidth(col.getHeaderValue().toString()) + 30);
            col.setWidth(getFontMetrics(headerFont).stringWidth(col.getHeaderValue().toString()) + 30);
        }

        // Table's header settings
        this.getTableHeader().setBackground(GTableConstants.PRIMARY_COLOR);
        // Keeping view and model column order identical lets hoverIndex, the per-column
        // comparators and GTable's colIndex matching share one index space.
        this.getTableHeader().setReorderingAllowed(false); // disables reordering of columns
        // Columns keep their own widths, and the enclosing scroll pane scrolls horizontally
        // instead of squeezing them.
        this.setAutoResizeMode(AUTO_RESIZE_OFF);
        this.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                // columnAtPoint gives -1 outside any column, and the conversion passes negative
                // values through, so moving off the columns clears the hover.
                hoverIndex = convertColumnIndexToModel(columnAtPoint(evt.getPoint()));
                getTableHeader().repaint();
            }
        });

        this.setBackground(GTableConstants.SECONDARY_COLOR);
        this.setColumnSelectionAllowed(true);
        this.setRowSelectionAllowed(false);

        // Cell and rows setting
        final Comparator myComparator = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                try { // try to sort numerically first
                    return Double.compare(Double.parseDouble(o1), Double.parseDouble(o2));
                } catch (NumberFormatException exc) {
                    return o1.compareTo(o2);
                }
            }
        };

        // The sorter gets comparators only for the columns that exist now. Each new set of headers
        // builds a new sorter.
        TableRowSorter sorter = new TableRowSorter();
        this.setRowSorter(sorter);
        sorter.setModel(this.getModel());
        for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
            sorter.setComparator(columnIndex, myComparator);
        }
    }

    @Override
    public void changeSelection(int row, int col, boolean toggle, boolean extend) {
        // Presses made while a resizer shows its resize cursor start a resize, not a selection
        // change.
        if (getCursor() == TableColumnResizer.resizeCursor
                || getCursor() == TableRowResizer.resizeCursor) {
            return;
        }
        // toggle is forced to true, so each click adds a column to the selection or removes it
        // instead of replacing the selection.
        super.changeSelection(row, col, true, extend);
    }

    /**
     * The model reports every cell as editable, but JTable asks this method, so cells stay
     * read-only.
     */
    @Override
    public boolean isCellEditable(int x, int y) {
        return false;
    }

    /**
     * Sets if columns or rows should be resizable or not.
     *
     * @see TableColumnResizer
     * @see TableRowResizer
     *
     * @param rows
     *            Should rows be resizable
     * @param columns
     *            Should columns be resizable
     */
    public void setResizable(boolean rows, boolean columns) {
        // At most one resizer of each kind exists, and a repeated true keeps the current one.
        // Disabling detaches it from both the mouse and motion listeners and drops the reference,
        // so a later true creates a new one.
        if (rows) {
            if (rowResizer == null) {
                rowResizer = new TableRowResizer(this);
            }
        } else {
            if (rowResizer != null) {
                removeMouseListener(rowResizer);
                removeMouseMotionListener(rowResizer);
                rowResizer = null;
            }
        }
        if (columns) {
            if (columnResizer == null) {
                columnResizer = new TableColumnResizer(this);
            }
        } else {
            if (columnResizer != null) {
                removeMouseListener(columnResizer);
                removeMouseMotionListener(columnResizer);
                columnResizer = null;
            }
        }
    }
}
