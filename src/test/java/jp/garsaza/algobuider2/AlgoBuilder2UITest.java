/*
 * UI tests that start the whole application and drive it as a user would. The first two tests run
 * it against a FakeCore. They check the title, the two input slots and the launch line with its
 * placeholders. They also check the activation message, the help icon, and how a double-clicked
 * slot takes, keeps or refuses a chosen file. The last test starts it with nothing listening on
 * the core's port and checks that it reports this and still builds its launch line.
 */
package jp.garsaza.algobuider2;

import static jp.garsaza.algobuider2.UiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.FutureTask;

import javax.swing.JList;
import javax.swing.JTextArea;

import jp.garsaza.algobuider2.ui.AlgoBuilder2UI;
import jp.garsaza.algobuider2.ui.fileHandler.InputFileViewerPanel;
import jp.garsaza.algobuider2.ui.launcher.CommandLauncherPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 1, 2, 10 and 11: start, assign an input file, help, offline. */
public class AlgoBuilder2UITest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void startReadsTheSettingsListsTheSlotsAndBuildsTheLaunchLine() throws Exception {
		try (FakeCore core = new FakeCore()) {
			AlgoBuilder2UI ui = startUi();
			assertEquals("AlgoBuilder 2.0 Sample", ui.getTitle());
			JList<?> slots = find(find(ui.getContentPane(), InputFileViewerPanel.class), JList.class);
			// Two slots, matching the <File1> and <File2> placeholders in the launch line.
			assertEquals(2, slots.getModel().getSize());
			assertEquals("sh algorithm.sh <File1> <File2> ../Output",
					find(ui.getContentPane(), CommandLauncherPanel.class).getCommandAsInLauncherPanel());
			assertEquals("activate algoBuilderSample AlgoBuilder 2.0 Sample", core.expect("activate"));
			// helpFile names the README, which exists, so the help icon shows.
			assertTrue(iconLabel(ui.getContentPane(), "Help.png").isVisible());
			ui.dispose();
		}
	}

	@Test
	public void doubleClickedSlotTakesTheChosenFileKeepsItOnCancelAndRefusesAnotherExtension() throws Exception {
		try (FakeCore core = new FakeCore()) {
			AlgoBuilder2UI ui = startUi();
			InputFileViewerPanel inputs = find(ui.getContentPane(), InputFileViewerPanel.class);
			JList<?> slots = find(inputs, JList.class);
			// Selecting slot 0 first makes the chosen file replace <File1>, as the next assertion
			// shows.
			onEdt(() -> { slots.setSelectedIndex(0); return null; });

			click(slots, 2);
			chooseFile(writeFile(folder.getRoot(), "notes.txt", "hello slot\n"));
			// Waits for the UI work queued by the choice before reading the launch line and text
			// area.
			flushEdt();
			assertEquals("sh algorithm.sh notes.txt <File2> ../Output",
					find(ui.getContentPane(), CommandLauncherPanel.class).getCommandAsInLauncherPanel());
			JTextArea text = find(inputs, JTextArea.class);
			assertEquals("hello slot\n", text.getText());

			click(slots, 2);
			// The false argument is the cancel case, so the slot and its text must stay as they
			// were.
			chooseFile(writeFile(folder.getRoot(), "other.txt", "other\n"), false);
			flushEdt();
			assertEquals("hello slot\n", text.getText());

			click(slots, 2);
			chooseFile(writeFile(folder.getRoot(), "table.csv", "a,b\n"));
			flushEdt();
			// A .csv file is refused for this slot: the text area shows the refusal, and the
			// launch line still names notes.txt.
			assertEquals("Could not load File. Wrong extension", text.getText());
			assertEquals("sh algorithm.sh notes.txt <File2> ../Output",
					find(ui.getContentPane(), CommandLauncherPanel.class).getCommandAsInLauncherPanel());
			ui.dispose();
		}
	}

	@Test
	public void withoutTheCoreItSaysSoAndGoesOnOffline() throws Exception {
		int closedPort;
		// Port 0 gives a free port, and closing the probe leaves a port on which nothing listens.
		try (ServerSocket probe = new ServerSocket(0)) {
			closedPort = probe.getLocalPort();
		}
		System.setProperty("garuda.port", String.valueOf(closedPort));
		// The start runs on its own thread because it shows the modal "no connectivity" dialog,
		// which this thread must close before get can return the frame.
		FutureTask<AlgoBuilder2UI> start = new FutureTask<>(UiTestSupport::startUi);
		new Thread(start).start();
		assertEquals("no connectivity", closeMessageDialog());
		AlgoBuilder2UI ui = start.get();
		assertEquals("sh algorithm.sh <File1> <File2> ../Output",
				find(ui.getContentPane(), CommandLauncherPanel.class).getCommandAsInLauncherPanel());
		ui.dispose();
	}
}
