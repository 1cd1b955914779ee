/*
 * Tests of the Garuda jobs: discovering a selected output file and sending it to a chosen gadget,
 * and discovering selected table columns. They also cover placing an incoming file in the slot
 * that fits its extension, and answering pipeline requests with a result or a failure. Each test
 * gets a new FakeCore and UI in start, and they are torn down in stop.
 */
package jp.garsaza.algobuider2;

import static jp.garsaza.algobuider2.UiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;

import jp.garsaza.algobuider2.backend.commandManager.LaunchCommandManager;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuider2.ui.AlgoBuilder2UI;
import jp.garsaza.algobuider2.ui.components.ToggleButton;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable.DataViewTable;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable.GTable;
import jp.garsaza.algobuider2.ui.launcher.CommandLauncherPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 6 to 9: discovery of an output file and of table data, incoming files, pipelines. */
public class GarudaJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FakeCore core;
	private AlgoBuilder2UI ui;

	@Before
	public void start() throws Exception {
		core = new FakeCore();
		ui = startUi();
		// Reads the activation message first, so each test's expect calls concern only its own
		// messages.
		core.expect("activate");
	}

	@After
	public void stop() throws Exception {
		ui.dispose();
		core.close();
	}

	/**
	 * Selects the output whose assigned file has the given name, on the event thread. If several
	 * match, the last one wins; if none match, the selection stays as it was.
	 */
	private void selectOutput(JList<?> outputs, String name) throws Exception {
		onEdt(() -> {
			for (int i = 0; i < outputs.getModel().getSize(); i++) {
				if (((FileManagerOutputElement) outputs.getModel().getElementAt(i)).getAssignedFile().getName().equals(name))
					outputs.setSelectedIndex(i);
			}
			return null;
		});
	}

	@Test
	public void selectedOutputFileIsDiscoveredAndSentToThePickedGadget() throws Exception {
		assignSampleInputs(ui, folder.getRoot());
		selectOutput(launchAndWait(ui), "summary.txt");
		// The relative path resolves against the working directory, giving the same absolute path
		// the UI puts in its discover line.
		String summary = new File("Output/summary.txt").getAbsolutePath();

		click(iconLabel(ui.getContentPane(), "garIcon.png"), 1);
		assertEquals("discover text " + summary, core.expect("discover"));
		// The gadget list from the core makes the UI show one button per gadget on the glass pane.
		core.send("gadgets Viewer Plotter");
		JComponent glass = (JComponent) ui.getGlassPane();
		waitFor(glass::isShowing);
		for (JButton button : findAll(glass, JButton.class)) {
			if (button.getText().equals("Plotter"))
				onEdt(() -> { button.doClick(); return null; });
		}
		assertEquals("send Plotter text " + summary, core.expect("send"));
		// Picking a gadget must hide the glass pane again.
		assertFalse(glass.isShowing());
	}

	@Test
	public void selectedTableColumnsAreDiscoveredInThePolicysFormat() throws Exception {
		assignSampleInputs(ui, folder.getRoot());
		selectOutput(launchAndWait(ui), "numbered.csv");
		onEdt(() -> { find(ui.getContentPane(), ToggleButton.class).selectRight(); return null; });

		click(iconLabel(ui.getContentPane(), "garIcon.png"), 1);
		// With no column selected, discovery is refused with a dialog and nothing is sent.
		assertEquals("No data selected", closeMessageDialog());

		DataViewTable table = null;
		// Several GTable viewers may exist, so the table is taken from the one that is visible.
		for (GTable viewer : findAll(ui.getContentPane(), GTable.class)) {
			if (viewer.isVisible())
				table = find(viewer, DataViewTable.class);
		}
		final DataViewTable shown = table;
		// Column 1 is "name", which the csvTable rule sends as text.
		onEdt(() -> { shown.setColumnSelectionInterval(1, 1); return null; });
		click(iconLabel(ui.getContentPane(), "garIcon.png"), 1);
		String line = core.expect("discover");
		assertTrue(line, line.startsWith("discover text ") && line.endsWith(".txt"));
		// The discovered file holds the selected column with its header, taken from numbered.csv.
		assertEquals("name\nzoe\nadam\n", new String(Files.readAllBytes(new File(line.substring("discover text ".length())).toPath())));
	}

	@Test
	public void incomingFileGoesToTheSlotWithItsExtension() throws Exception {
		File table = writeFile(folder.getRoot(), "incoming.csv", "name\nx\n");
		// A .bin file fits no slot, so this request must leave the launch line unchanged.
		core.send("load csv " + writeFile(folder.getRoot(), "ignored.bin", "?").getAbsolutePath());
		core.send("load csv " + table.getAbsolutePath());
		CommandLauncherPanel launcher = find(ui.getContentPane(), CommandLauncherPanel.class);
		waitFor(() -> launcher.getCommandAsInLauncherPanel().contains("incoming.csv"));
		// Only the second slot takes the .csv file; <File1> stays unassigned.
		assertEquals("sh algorithm.sh <File1> incoming.csv ../Output", launcher.getCommandAsInLauncherPanel());
	}

	@Test
	public void pipelineLaunchesAndAnswersWithTheFirstOutput() throws Exception {
		assignSampleInputs(ui, folder.getRoot());
		File table = writeFile(folder.getRoot(), "piped.csv", "name,score\nkai,3\n");
		core.send("pipeline csv " + table.getAbsolutePath());
		// The reply names the format and absolute path of the first listed output.
		FileManagerOutputElement first = (FileManagerOutputElement) launchedOutputs().getModel().getElementAt(0);
		assertEquals("pipeline-result " + first.getFileFormat() + " " + first.getAssignedFile().getAbsolutePath(),
				core.expect("pipeline-"));
		// The piped file is copied into Resources before the launch.
		assertTrue(new File("Resources/piped.csv").isFile());

		core.send("pipeline-stream csv " + table.getAbsolutePath());
		assertTrue(core.expect("pipeline-").startsWith("pipeline-result "));
	}

	@Test
	public void pipelineWithAnInputMissingOrWithoutOutputAnswersFailure() throws Exception {
		// A script that prints a process id but writes no output file.
		File script = writeFile(new File("Resources"), "pid_only.sh", "echo $$\n");
		try {
			File piped = writeFile(folder.getRoot(), "piped.csv", "a\n");
			core.send("pipeline csv " + piped.getAbsolutePath());
			// With the slots unassigned, the launch is refused with a dialog, and the core gets a
			// failure reply.
			assertEquals("Please Assign all files.", closeMessageDialog());
			assertEquals("pipeline-failed RC910", core.expect("pipeline-"));

			// Points the launch at pid_only.sh, so the launch starts but yields no output, which
			// must also be answered with a failure.
			new LaunchCommandManager().getFirstCommand().setCommandParameters("pid_only.sh");
			assign(ui, writeFile(folder.getRoot(), "notes.txt", "x\n"));
			core.send("pipeline csv " + piped.getAbsolutePath());
			assertEquals("pipeline-failed RC910", core.expect("pipeline-"));
		} finally {
			// Deletes the script even on failure, so it does not stay in Resources for other
			// tests.
			script.delete();
		}
	}

	/**
	 * Waits until at least one output is listed, then flushes the event thread so the list is
	 * complete before it is read.
	 */
	private JList<?> launchedOutputs() throws Exception {
		JList<?> outputs = outputList(ui);
		waitFor(() -> outputs.getModel().getSize() > 0);
		flushEdt();
		return outputs;
	}
}
