/*
 * Tests of the rules beneath the launch and output jobs, run without the UI. They cover how
 * LaunchCommandFactory builds the launch line, and which commands LaunchCommandManager keeps for
 * the running OS. They also cover how ProcessMonitorToolsWin finds a launched pid from
 * process-list snapshots, and which output rule OutputElementAllocator gives a file. The last test
 * covers how an Output.config entry naming an unknown command is reported. c001 is registered
 * before each test.
 */
package jp.garsaza.algobuider2;

import static jp.garsaza.algobuider2.UiTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.FutureTask;

import jp.garsaza.algobuider2.backend.commandManager.LaunchCommandFactory;
import jp.garsaza.algobuider2.backend.commandManager.LaunchCommandManager;
import jp.garsaza.algobuider2.backend.commandManager.LaunchCommandPOJO;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuider2.backend.fileManager.OutputElementAllocator;
import jp.garsaza.algobuider2.process.processTools.ProcessMonitorToolsWin;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules jobs 1 and 4 rest on: the launch line, the commands kept for this OS, the pid of a
 * launch, output matching.
 */
public class RulesTest {

	/**
	 * Builds "sh algorithm.sh … ../Output" for the given OS name, with or without file names
	 * between the parameters.
	 */
	private static LaunchCommandPOJO command(String os, boolean fileNamesAsParameter) {
		LaunchCommandPOJO pojo = new LaunchCommandPOJO();
		pojo.setCommand("sh");
		pojo.setCommandParameters("algorithm.sh");
		pojo.setPostFilenameParameters("../Output");
		pojo.setFileNamesAsParameter(fileNamesAsParameter);
		pojo.setOs(os);
		return pojo;
	}

	/** Output rules are kept only for known commands; config/Output.config names c001. */
	@Before
	public void registerC001() {
		new LaunchCommandManager().addLaunchCommandPOJOToList("c001", command("other", true));
	}

	@Test
	public void launchLinePutsFileNamesBetweenTheParametersOnlyWhenAsked() {
		LaunchCommandFactory factory = new LaunchCommandFactory();
		// Only the file's name goes into the line, not its directory, and a null file leaves its
		// <File2> placeholder.
		assertEquals("sh algorithm.sh in.txt <File2> ../Output",
				factory.getCommand(command("other", true), Arrays.asList(new File("/some/dir/in.txt"), null)));
		// Without fileNamesAsParameter, neither names nor placeholders appear.
		assertEquals("sh algorithm.sh ../Output",
				factory.getCommand(command("other", false), Arrays.asList(new File("/some/dir/in.txt"), null)));
	}

	@Test
	public void onlyCommandsForThisMachinesOsAreKept() {
		LaunchCommandManager manager = new LaunchCommandManager();
		// A command for another OS is refused with null and never registered.
		assertNull(manager.addLaunchCommandPOJOToList("forWindows", command("win", true)));
		assertFalse(LaunchCommandManager.commandExists("forWindows"));
		LaunchCommandPOJO here = command("other", true);
		manager.addLaunchCommandPOJOToList("forHere", here);
		// The very object added is returned, not a copy.
		assertSame(here, manager.getCommandByID("forHere"));
	}

	@Test
	public void windowsToolsGiveTheOneNewTaskOfTheListingOrNoPid() throws Exception {
		// One listing is polled per getProcessList call, in order. The first launch sees an empty
		// list, then one new line, and gets 4321 from it; the second sees two empty lists and gets
		// -1.
		Deque<List<String>> listings = new ArrayDeque<>(Arrays.asList(Arrays.asList(),
				Arrays.asList("algorithm.exe   4321 Console"), Arrays.asList(), Arrays.asList()));
		ProcessMonitorToolsWin tools = new ProcessMonitorToolsWin() {
			@Override
			public List<String> getProcessList() {
				// A modifiable copy, since Arrays.asList gives a fixed-size list.
				return new ArrayList<>(listings.poll());
			}
		};
		assertEquals(4321, tools.launchProcess(Arrays.asList("true"), new File("Resources")));
		assertEquals(-1, tools.launchProcess(Arrays.asList("true"), new File("Resources")));
	}

	/**
	 * The file name is passed as the message of each assertion, so a failure names the file.
	 */
	private static void assertMatched(String file, String viewer, String ruleId, String ruleName) {
		FileManagerOutputElement element = OutputElementAllocator.getInstance()
				.getCorrespondingOutputFileManagerConfigElement(new File("Output", file), "c001");
		assertEquals(file, viewer, element.getViewerElement());
		assertEquals(file, ruleId, element.getDiscoveryRuleId());
		assertEquals(file, ruleName, element.getFileName());
	}

	@Test
	public void outputFileGetsTheNameOrRegexRuleBeforeTheWildcardOfItsExtension() {
		assertMatched("summary.txt", "gTextArea", "summaryText", "summary");
		// The regex rule wins over the .csv wildcard.
		assertMatched("sorted_42.csv", "gExcel", "csvTable", "sorted_\\d+");
		assertMatched("other.csv", "gTable", "csvTable", "*");
		// The summary rule is for .txt, so summary.csv falls to the .csv wildcard.
		assertMatched("summary.csv", "gTable", "csvTable", "*");
		// No rule fits .log, so the default viewer is used with no rule id or name.
		assertMatched("notes.log", "gDefault", null, null);
		FileManagerOutputElement noRules = OutputElementAllocator.getInstance()
				.getCorrespondingOutputFileManagerConfigElement(new File("Output", "summary.txt"), "cWithoutOutputs");
		// A command with no output rules gives the default viewer even for summary.txt, and that
		// element differs from c001's.
		assertEquals("gDefault", noRules.getViewerElement());
		assertFalse(noRules.equals(OutputElementAllocator.getInstance()
				.getCorrespondingOutputFileManagerConfigElement(new File("Output", "summary.txt"), "c001")));
	}

	@Test
	public void outputRuleWithAnUnknownCommandIsReportedByItsKey() throws Exception {
		Path config = Paths.get("config", "Output.config");
		byte[] original = Files.readAllBytes(config);
		try {
			String text = new String(original, "UTF-8");
			String extra = ",\n\t\"7\": { \"commandID\": \"c999\", \"fileName\": \"x\", \"fileExtension\": \"txt\","
					+ " \"fileFormat\": \"text\", \"viewerElement\": \"gTextArea\" }\n}";
			// Cuts the file at its last '}' and drops trailing whitespace, so the extra entry
			// joins the object with a comma and closes it again.
			Files.write(config, (text.substring(0, text.lastIndexOf('}')).replaceAll("\\s+$", "") + extra).getBytes("UTF-8"));
			// The constructor shows a modal dialog, so it runs on its own thread while this one
			// closes the dialog and checks its text.
			FutureTask<OutputElementAllocator> load = new FutureTask<>(OutputElementAllocator::new);
			new Thread(load).start();
			assertEquals("Output element 7 has invalid command id: c999", closeMessageDialog());
			load.get();
		} finally {
			// The original bytes are written back even if the test fails, so later tests read the
			// unchanged config.
			Files.write(config, original);
		}
	}
}
