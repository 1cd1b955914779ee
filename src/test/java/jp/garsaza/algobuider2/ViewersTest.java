/*
 * Builds each file viewer the way the program does: it looks the viewer's name up in the
 * VisualComponentMapper and calls the class's one-String constructor with a rule id. It then loads
 * a file into the viewer on the Swing event thread and checks what it shows. Titles are read from
 * the label in the panel's BorderLayout north slot. Table viewers are also asked for discovery
 * data on a selected column. One test edits config/gTable.config in place, relative to the working
 * directory, and restores its bytes afterwards.
 */
package jp.garsaza.algobuider2;

import static jp.garsaza.algobuider2.UiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import jp.garsaza.algobuider2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuider2.ui.components.FlatButton;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.GDefaultDisplayPanel;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.NoDataGeneratedException;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel.ExcelViewTable;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel.GExcel;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable.DataViewTable;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable.GTable;
import jp.garsaza.algobuider2.ui.visualComponentManager.VisualComponentMapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 3: each viewer, built by name as the program builds it, shows a file by its rule; job 7: column discovery. */
public class ViewersTest {
	/**
	 * A header plus two rows, so a table should show three columns and two rows, with the header
	 * kept out of the rows.
	 */
	private static final String CSV = "name,score,city\nann,3,Oslo\nbob,10,Rome\n";

	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The rule id may be null, as for the image viewer and the unknown name. The cast fails if the
	 * mapped class is not a FileContentsDisplayPanel.
	 */
	private static FileContentsDisplayPanel build(String viewer, String ruleId) throws Exception {
		return onEdt(() -> (FileContentsDisplayPanel) VisualComponentMapper.getInstance().getVisualComponent(viewer)
				.getConstructor(String.class).newInstance(ruleId));
	}

	private static FileContentsDisplayPanel show(String viewer, String ruleId, File file) throws Exception {
		FileContentsDisplayPanel panel = build(viewer, ruleId);
		onEdt(() -> { panel.loadFileContents(file); return null; });
		return panel;
	}

	private static String title(FileContentsDisplayPanel panel) {
		return ((JLabel) ((BorderLayout) panel.getLayout()).getLayoutComponent(BorderLayout.NORTH)).getText();
	}

	/**
	 * Checking "ann" at the first cell and "Rome" at the last shows the header is not counted as a
	 * row and that row order is kept.
	 */
	private static void assertTableShowsCsv(JTable table) {
		assertEquals(3, table.getColumnCount());
		assertEquals("name", table.getColumnName(0));
		assertEquals("city", table.getColumnName(2));
		assertEquals(2, table.getRowCount());
		assertEquals("ann", table.getValueAt(0, 0));
		assertEquals("Rome", table.getValueAt(1, 2));
	}

	/** Selects one column, asks the viewer for discovery data and checks format, extension and file text. */
	private static void assertDiscovers(FileContentsDisplayPanel panel, JTable table, int column, String format,
			String extension, String text) throws Exception {
		// Selecting the column and asking for data happen in one event-thread call, so
		// getDataToDiscover sees the new selection.
		DiscoveryTouple touple = onEdt(() -> {
			table.setColumnSelectionInterval(column, column);
			return panel.getDataToDiscover();
		});
		File file = touple.getFileToDiscover();
		try {
			assertEquals(format, touple.getFileFormat());
			assertTrue(file.getName(), file.getName().endsWith(extension));
			assertEquals(text, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} finally {
			// The generated file is deleted even when an assertion fails.
			file.delete();
		}
	}

	@Test
	public void textAreaShowsTheFileStyledByItsRule() throws Exception {
		// The file has no trailing newline, yet the expected text ends with one.
		FileContentsDisplayPanel panel = show("gTextArea", "summaryText", writeFile(folder.getRoot(), "summary.txt", "line one\nline two"));
		JTextArea text = find(panel, JTextArea.class);
		assertEquals("line one\nline two\n", text.getText());
		// The title, font size and background are all expected to come from the summaryText rule.
		assertEquals("Summary", title(panel));
		assertEquals(14, text.getFont().getSize());
		assertEquals(new Color(0xDEF0F4), text.getBackground());
	}

	@Test
	public void tableAndExcelNamedInAnyCaseShowTheCsvUnderItsHeader() throws Exception {
		File csv = writeFile(folder.getRoot(), "table.csv", CSV);
		FileContentsDisplayPanel table = show("gTable", "csvTable", csv);
		assertTrue(table instanceof GTable);
		assertEquals("Table", title(table));
		assertTableShowsCsv(find(table, DataViewTable.class));

		// The upper-case name checks that the mapper lookup ignores case.
		FileContentsDisplayPanel excel = show("GEXCEL", "csvTable", csv);
		assertTrue(excel instanceof GExcel);
		assertTableShowsCsv(find(excel, ExcelViewTable.class));
	}

	@Test
	public void tableColumnPolicyGoesByNameThenIndexThenDefault() throws Exception {
		FileContentsDisplayPanel panel = show("gTable", "csvTable", writeFile(folder.getRoot(), "table.csv", CSV));
		DataViewTable table = find(panel, DataViewTable.class);
		try {
			// With no column selected, asking for data must throw instead of returning.
			onEdt(panel::getDataToDiscover);
			fail("no column selected, yet data was generated");
		} catch (NoDataGeneratedException e) {
			assertEquals("No data selected", e.getMessage());
		}
		// Each expected text is the column header followed by its values, one per line, e.g.
		// column 0 gives "name\nann\nbob\n".
		assertDiscovers(panel, table, 0, "text", ".txt", "name\nann\nbob\n");
		assertDiscovers(panel, table, 1, "csv", ".csv", "score\n3\n10\n");
		// The three columns are expected to give three different formats and extensions: text
		// .txt, csv .csv and data .dat.
		assertDiscovers(panel, table, 2, "data", ".dat", "city\nOslo\nRome\n");
	}

	@Test
	public void excelAppliesTheDefaultColumnPolicyOfItsOwnCopy() throws Exception {
		FileContentsDisplayPanel panel = show("gExcel", "csvTable", writeFile(folder.getRoot(), "sorted_1.csv", CSV));
		assertDiscovers(panel, find(panel, ExcelViewTable.class), 2, "data", ".dat", "city\nOslo\nRome\n");
	}

	@Test
	public void tablesWithoutTheirConfigOrDefaultPolicyAreBuiltAndRefuseAnUnmatchedColumn() throws Exception {
		Path config = Paths.get("config", "gTable.config");
		// The original bytes are kept so the finally block restores the file exactly.
		byte[] original = Files.readAllBytes(config);
		try {
			// With the config file deleted, building either table viewer must still succeed.
			Files.delete(config);
			build("gTable", "csvTable");
			build("gExcel", "csvTable");
			// This removes every object holding "colIndex": -1 together with the comma before it.
			// The match needs exactly one space after the colon, and the object must not be the
			// first in its list.
			Files.write(config, new String(original, StandardCharsets.UTF_8)
					.replaceAll(",\\s*\\{[^}]*\"colIndex\": -1[^}]*\\}", "").getBytes(StandardCharsets.UTF_8));
			File csv = writeFile(folder.getRoot(), "table.csv", CSV);
			for (String viewer : new String[] { "gTable", "gExcel" }) {
				FileContentsDisplayPanel panel = show(viewer, "csvTable", csv);
				JTable table = find(panel, JTable.class);
				try {
					// Column 2 (city) is expected to match no remaining policy.
					onEdt(() -> { table.setColumnSelectionInterval(2, 2); return panel.getDataToDiscover(); });
					fail(viewer + " generated data with no policy for the column");
				} catch (NoDataGeneratedException e) {
					assertEquals("No column policy for the selected column.", e.getMessage());
				}
			}
		} finally {
			Files.write(config, original);
		}
	}

	@Test
	public void emptyFilesShowAnEmptyTableOrTheBrowsersCouldNotLoad() throws Exception {
		File empty = writeFile(folder.getRoot(), "empty.csv", "");
		// An empty CSV gives a table with zero rows in both table viewers.
		assertEquals(0, find(show("gTable", "csvTable", empty), JTable.class).getRowCount());
		assertEquals(0, find(show("gExcel", "csvTable", empty), JTable.class).getRowCount());
		// An empty .url file is expected to make the browser viewer report the file as
		// incompatible in its title.
		FileContentsDisplayPanel link = show("gBrowser", "link", writeFile(folder.getRoot(), "links.url", ""));
		assertEquals("Could not load incompatible File.", title(link));
	}

	@Test
	public void browserTakesTheTitleOfItsRule() throws Exception {
		FileContentsDisplayPanel panel = show("gBrowser", "htmlReport",
				writeFile(folder.getRoot(), "report.html", "<html><body><h1>Hi</h1></body></html>"));
		// The title is polled because the browser viewer is expected to set it later. waitFor
		// fails after 30 seconds.
		waitFor(() -> "Report".equals(title(panel)));
	}

	@Test
	public void imageShowsAtItsOwnSizeAndRefusesOtherFiles() throws Exception {
		File png = folder.newFile("dot.png");
		// The 7 by 5 size is checked below to show the image is not scaled.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		FileContentsDisplayPanel panel = show("gImage", null, png);
		JLabel label = find(panel, JLabel.class);
		assertEquals(7, label.getIcon().getIconWidth());
		assertEquals(5, label.getIcon().getIconHeight());

		// The label found earlier is checked again, so the same label is expected to lose its icon
		// and show the error text.
		onEdt(() -> { panel.loadFileContents(writeFile(folder.getRoot(), "fake.png", "not an image")); return null; });
		assertNull(label.getIcon());
		assertEquals("Could not load File. Incompatible File", label.getText());
	}

	@Test
	public void unknownViewerGetsTheDefaultPanelThatOffersTheSystemEditor() throws Exception {
		// A name with no mapping is expected to give the default panel.
		FileContentsDisplayPanel panel = build("gNothing", null);
		assertTrue(panel instanceof GDefaultDisplayPanel);
		FlatButton open = find(panel, FlatButton.class);
		assertEquals("Open in System Editor", open.getText());
		// The editor button stays hidden until a file is loaded.
		assertFalse(open.isVisible());
		File log = writeFile(folder.getRoot(), "run.log", "done\n");
		onEdt(() -> { panel.loadFileContents(log); return null; });
		assertTrue(open.isVisible());
	}
}
