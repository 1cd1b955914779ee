/*
 * Tests launching the sample command and exporting its outputs, each against a new FakeCore and
 * UI. A launch must copy the inputs to Resources, list every output with the viewer its rule
 * names, and show exactly one viewer, the selected output's own. Launching with empty slots or a
 * command that cannot start shows a dialog and lists no outputs. Double-clicking an output saves a
 * copy where the chooser says, or reports the failure.
 */
package jp.garsaza.algobuider2;

import static jp.garsaza.algobuider2.UiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JList;

import jp.garsaza.algobuider2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuider2.ui.AlgoBuilder2UI;
import jp.garsaza.algobuider2.ui.fileHandler.OutputFileViewerPanel;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuider2.ui.launcher.CommandLauncherPanel;
import jp.garsaza.algobuider2.ui.visualComponentManager.VisualComponentMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 4 and 5: launch and export. */
public class LaunchTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FakeCore core;
	private AlgoBuilder2UI ui;

	@Before
	public void start() throws Exception {
		core = new FakeCore();
		ui = startUi();
	}

	@After
	public void stop() throws Exception {
		ui.dispose();
		core.close();
	}

	@Test
	public void launchRunsTheCommandAndListsEachOutputUnderItsRule() throws Exception {
		assignSampleInputs(ui, folder.getRoot());
		JList<?> outputs = launchAndWait(ui);

		// The launch copies the assigned inputs into Resources.
		assertTrue(new File("Resources/scores.csv").isFile());
		Map<String, String> viewers = new HashMap<>();
		for (int i = 0; i < outputs.getModel().getSize(); i++) {
			FileManagerOutputElement output = (FileManagerOutputElement) outputs.getModel().getElementAt(i);
			viewers.put(output.getAssignedFile().getName(), output.getViewerElement());
		}
		Map<String, String> expected = new HashMap<>();
		expected.put("summary.txt", "gTextArea");
		expected.put("sorted_1.csv", "gExcel");
		expected.put("numbered.csv", "gTable");
		expected.put("report.html", "gBrowser");
		expected.put("links.url", "gBrowser");
		expected.put("run.log", "gDefault");
		// The whole map is compared, so an output that is missing, extra or given another viewer
		// fails the test.
		assertEquals(expected, viewers);
		// The first argument is only the failure message; the text is the expected content of the
		// written file.
		assertEquals("numbered.csv", "row,name,score,city\n1,zoe,12,Kyoto\n2,adam,7,Osaka\n",
				new String(Files.readAllBytes(new File("Output/numbered.csv").toPath())));
		assertTrue(find(ui.getContentPane(), OutputFileViewerPanel.class).isShowing());
		// The selected output's own viewer shows, though building a browser viewer starts JavaFX
		// in a nested event loop that adds the other outputs meanwhile.
		FileManagerOutputElement selected = (FileManagerOutputElement) outputs.getSelectedValue();
		// Counts the viewers that are showing: there must be exactly one, of the class the mapper
		// gives for the selected output's viewer element.
		int showing = 0;
		for (FileContentsDisplayPanel viewer : findAll(ui.getContentPane(), FileContentsDisplayPanel.class)) {
			if (viewer.isShowing()) {
				assertEquals(VisualComponentMapper.getInstance().getVisualComponent(selected.getViewerElement()), viewer.getClass());
				showing++;
			}
		}
		assertEquals(1, showing);
	}

	@Test
	public void launchWithAnEmptySlotOrAnUnstartableCommandSaysSo() throws Exception {
		CommandLauncherPanel launcher = find(ui.getContentPane(), CommandLauncherPanel.class);
		// Clicking the launcher's component at index 1 with no file assigned.
		click(launcher.getComponent(1), 1);
		assertEquals("Please Assign all files.", closeMessageDialog());

		assignSampleInputs(ui, folder.getRoot());
		// sh prints no process id for a script that does not exist.
		onEdt(() -> { launcher.setCommand("sh no_such_script.sh"); return null; });
		click(launcher.getComponent(1), 1);
		assertEquals("Could not launch Process.", closeMessageDialog());
		// A launch that fails to start must list no outputs.
		assertEquals(0, outputList(ui).getModel().getSize());
	}

	@Test
	public void doubleClickedOutputIsSavedWhereTheUserSaysOrTheFailureIsShown() throws Exception {
		assignSampleInputs(ui, folder.getRoot());
		JList<?> outputs = launchAndWait(ui);
		// Stays -1 if no output is named summary.txt.
		int summary = -1;
		for (int i = 0; i < outputs.getModel().getSize(); i++) {
			if (((FileManagerOutputElement) outputs.getModel().getElementAt(i)).getAssignedFile().getName().equals("summary.txt"))
				summary = i;
		}
		final int index = summary;
		onEdt(() -> { outputs.setSelectedIndex(index); return null; });

		click(outputs, 2);
		File target = new File(folder.getRoot(), "exported.txt");
		chooseFile(target);
		flushEdt();
		// The export is a byte-for-byte copy of the output.
		assertArrayEquals(Files.readAllBytes(new File("Output/summary.txt").toPath()), Files.readAllBytes(target.toPath()));

		click(outputs, 2);
		// target is now a file, so a path beneath it cannot be written and the export must fail.
		chooseFile(new File(target, "cannot_be_written.txt"));
		assertEquals("Could not export File.", closeMessageDialog());
	}
}
