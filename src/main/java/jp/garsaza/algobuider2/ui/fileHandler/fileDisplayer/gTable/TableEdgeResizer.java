package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

/**
 * What TableRowResizer and TableColumnResizer share: it attaches itself to the table it is built
 * with, shows the resize cursor on the table while the pointer is near the far edge of a row or
 * column, and resizes that one by dragging. Subclasses say which axis.
 */
abstract class TableEdgeResizer extends MouseInputAdapter {
    private static final int EDGE_MARGIN = 3;

    protected final JTable table;
    private final Cursor resizeCursor;
    private Cursor previousCursor = Cursor.getDefaultCursor();
    private int resizing = -1;
    private int mouseOffset;

    TableEdgeResizer(JTable table, Cursor resizeCursor) {
        this.table = table;
        this.resizeCursor = resizeCursor;
        table.addMouseListener(this);
        table.addMouseMotionListener(this);
    }

    /** The row or column under the point, or -1. */
    protected abstract int indexAt(Point p);

    /** The point's coordinate along the axis. */
    protected abstract int coordinate(Point p);

    /** Where the row or column starts along the axis. */
    protected abstract int startOf(int index);

    protected abstract int sizeOf(int index);

    protected abstract void setSize(int index, int size);

    /**
     * The row or column whose far edge is within the margin of the point, or -1.
     */
    private int getResizing(Point p) {
        int index = indexAt(p);
        if (index == -1) {
            return -1;
        }
        int start = startOf(index);
        if (Math.abs(coordinate(p) - (start + sizeOf(index))) <= EDGE_MARGIN) {
            return index;
        }
        // Near the near edge, the far edge of the one before is meant.
        if (index > 0 && Math.abs(coordinate(p) - start) <= EDGE_MARGIN) {
            return index - 1;
        }
        return -1;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        boolean nearEdge = getResizing(e.getPoint()) != -1;
        if (nearEdge && table.getCursor() != resizeCursor) {
            previousCursor = table.getCursor();
            table.setCursor(resizeCursor);
        } else if (!nearEdge && table.getCursor() == resizeCursor) {
            table.setCursor(previousCursor);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        resizing = getResizing(e.getPoint());
        if (resizing != -1) {
            mouseOffset = coordinate(e.getPoint()) - sizeOf(resizing);
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (resizing != -1 && coordinate(e.getPoint()) - mouseOffset > 0) {
            setSize(resizing, coordinate(e.getPoint()) - mouseOffset);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        resizing = -1;
    }
}
