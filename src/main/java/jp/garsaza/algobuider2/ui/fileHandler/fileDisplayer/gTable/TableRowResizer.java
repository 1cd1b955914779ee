package jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user resize a row of the table by dragging its lower edge. It attaches itself to the
 * table it is built with, and shows resizeCursor on the table while the pointer is near an edge.
 */
public class TableRowResizer extends MouseInputAdapter {
	public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
	private static final int EDGE_MARGIN = 3;

	private JTable table;
	private Cursor previousCursor = Cursor.getDefaultCursor();
	private int resizingRow = -1;
	private int mouseYOffset;

	public TableRowResizer(JTable table) {
		this.table = table;
		table.addMouseListener(this);
		table.addMouseMotionListener(this);
	}

	/**
	 * The row whose lower edge is within the margin of the point, or -1.
	 */
	private int getResizingRow(Point p) {
		int row = table.rowAtPoint(p);
		if (row == -1) {
			return -1;
		}
		Rectangle cell = table.getCellRect(row, 0, true);
		if (Math.abs(p.y - (cell.y + cell.height)) <= EDGE_MARGIN) {
			return row;
		}
		// Near the upper edge, the lower edge of the row above is meant.
		if (row > 0 && Math.abs(p.y - cell.y) <= EDGE_MARGIN) {
			return row - 1;
		}
		return -1;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		boolean nearEdge = getResizingRow(e.getPoint()) != -1;
		if (nearEdge && table.getCursor() != resizeCursor) {
			previousCursor = table.getCursor();
			table.setCursor(resizeCursor);
		} else if (!nearEdge && table.getCursor() == resizeCursor) {
			table.setCursor(previousCursor);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		resizingRow = getResizingRow(e.getPoint());
		if (resizingRow != -1) {
			mouseYOffset = e.getY() - table.getRowHeight(resizingRow);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (resizingRow != -1 && e.getY() - mouseYOffset > 0) {
			table.setRowHeight(resizingRow, e.getY() - mouseYOffset);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		resizingRow = -1;
	}
}
