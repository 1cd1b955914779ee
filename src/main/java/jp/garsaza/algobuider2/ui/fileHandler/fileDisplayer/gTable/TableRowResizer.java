package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Cursor;
import java.awt.Point;

import javax.swing.JTable;

/**
 * Lets the user resize a row of the table by dragging its lower edge. It attaches itself to the
 * table it is built with, and shows resizeCursor on the table while the pointer is near an edge.
 */
public class TableRowResizer extends TableEdgeResizer {
    public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);

    public TableRowResizer(JTable table) {
        super(table, resizeCursor);
    }

    @Override
    protected int indexAt(Point p) {
        return table.rowAtPoint(p);
    }

    @Override
    protected int coordinate(Point p) {
        return p.y;
    }

    @Override
    protected int startOf(int row) {
        return table.getCellRect(row, 0, true).y;
    }

    @Override
    protected int sizeOf(int row) {
        return table.getRowHeight(row);
    }

    @Override
    protected void setSize(int row, int height) {
        table.setRowHeight(row, height);
    }
}
