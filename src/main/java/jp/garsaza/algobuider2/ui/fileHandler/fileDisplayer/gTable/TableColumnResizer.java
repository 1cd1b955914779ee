package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user resize a column of the table by dragging its right edge inside the table, for
 * tables whose header is hidden. It attaches itself to the table it is built with, and shows
 * resizeCursor on the table while the pointer is near an edge.
 */
public class TableColumnResizer extends MouseInputAdapter {
	public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	private static final int EDGE_MARGIN = 3;

	private JTable table;
	private Cursor previousCursor = Cursor.getDefaultCursor();
	private int resizingColumn = -1;
	private int mouseXOffset;

	public TableColumnResizer(JTable table) {
		this.table = table;
		table.addMouseListener(this);
		table.addMouseMotionListener(this);
	}

	/**
	 * The column whose right edge is within the margin of the point, or -1.
	 */
	private int getResizingColumn(Point p) {
		int column = table.columnAtPoint(p);
		if (column == -1) {
			return -1;
		}
		Rectangle cell = table.getCellRect(0, column, true);
		if (Math.abs(p.x - (cell.x + cell.width)) <= EDGE_MARGIN) {
			return column;
		}
		// Near the left edge, the right edge of the column before is meant.
		if (column > 0 && Math.abs(p.x - cell.x) <= EDGE_MARGIN) {
			return column - 1;
		}
		return -1;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		boolean nearEdge = getResizingColumn(e.getPoint()) != -1;
		if (nearEdge && table.getCursor() != resizeCursor) {
			previousCursor = table.getCursor();
			table.setCursor(resizeCursor);
		} else if (!nearEdge && table.getCursor() == resizeCursor) {
			table.setCursor(previousCursor);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		resizingColumn = getResizingColumn(e.getPoint());
		if (resizingColumn != -1) {
			mouseXOffset = e.getX() - table.getColumnModel().getColumn(resizingColumn).getWidth();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (resizingColumn != -1 && e.getX() - mouseXOffset > 0) {
			table.getColumnModel().getColumn(resizingColumn).setPreferredWidth(e.getX() - mouseXOffset);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		resizingColumn = -1;
	}
}
