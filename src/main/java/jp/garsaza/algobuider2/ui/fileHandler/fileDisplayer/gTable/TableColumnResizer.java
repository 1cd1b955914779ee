package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Cursor;
import java.awt.Point;

import javax.swing.JTable;

/**
 * Lets the user resize a column of the table by dragging its right edge inside the table, for
 * tables whose header is hidden. It attaches itself to the table it is built with, and shows
 * resizeCursor on the table while the pointer is near an edge.
 */
public class TableColumnResizer extends TableEdgeResizer {
    public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

    public TableColumnResizer(JTable table) {
        super(table, resizeCursor);
    }

    @Override
    protected int indexAt(Point p) {
        return table.columnAtPoint(p);
    }

    @Override
    protected int coordinate(Point p) {
        return p.x;
    }

    @Override
    protected int startOf(int column) {
        return table.getCellRect(0, column, true).x;
    }

    @Override
    protected int sizeOf(int column) {
        return table.getColumnModel().getColumn(column).getWidth();
    }

    @Override
    protected void setSize(int column, int width) {
        table.getColumnModel().getColumn(column).setPreferredWidth(width);
    }
}
