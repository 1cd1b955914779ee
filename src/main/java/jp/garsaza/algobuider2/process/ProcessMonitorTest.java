package jp.garsaza.algobuider2.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Opens a small window and launches `command` in Resources. It then prints the tasklist lines that
 * appear only after the launch, as a way to spot the new process.
 */
public class ProcessMonitorTest extends JFrame {
	/** may be full path or simple name like "cmd" **/
	public static String exePath = "Resources/FileCopier.jar";

	/** place holder for the pid to find **/
	public static String PID_REPLACEMENT = "[[XX]]";

	/** search string to match for pid using tasklist.exe **/
	public static String TASKLIST_SEARCH_STRING = "tasklist /FI \"pid eq"
			+ PID_REPLACEMENT + "\"";

	/**
	 * search string to see if results are empty. (otherwise, it appears a bit
	 * of invalid info)
	 **/
	public static final String NO_PROCESS = "INFO: No tasks are running which match the specified criteria.";

	static String command = "cmd /c start javaw.exe -jar jp.garsaza.garuda.gadget.PantherV2.jar";

	public ProcessMonitorTest() throws IOException {
		setSize(100, 100);
		setVisible(true);
		System.out.println("Launching command");

		// Taken before start so that lines present only afterwards can be put down to the launch.
		List<String> processesBefore = getProcessList();
		ProcessBuilder pb = new ProcessBuilder(command.split(" "));
		pb.directory(new File("Resources"));
		System.out.println(pb.directory().getAbsolutePath());
		try {
			pb.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The started process is not waited on, so this second listing is taken right away.
		List<String> processesAfter = getProcessList();

		// A bit weird way of checking, but its the only way possible on windows
		// machine
		for (String aProcessLine : processesBefore) {
			// List.remove drops only the first equal line, so repeated lines are matched one for
			// one.
			if (processesAfter.contains(aProcessLine)) {
				processesAfter.remove(aProcessLine);
			}
		}

		for (String aProcessLine : processesAfter) {
			System.out.println(aProcessLine);

		}
	}

	public static void main(String[] args) throws IOException {
		new ProcessMonitorTest();

	}

	/**
	 * Returns a pid only when exactly one new line remains. No difference or several give -1.
	 */
	public static int launchProcess(List<String> command) throws IOException {
		List<String> processesBefore = getProcessList();

		List<String> processesAfter = getProcessList();

		// A bit weird way of checking, but its the only way possible on windows
		// machine
		for (String aProcessLine : processesBefore) {
			if (processesAfter.contains(aProcessLine)) {
				processesAfter.remove(aProcessLine);
			}
		}

		for (String aProcessLine : processesAfter) {
			System.out.println(aProcessLine);

		}
		// If this gets culled into 1, then the process successfully launched
		// and
		// the correct value is selected
		if (processesAfter.size() == 1) {
			// The pid is the second token of the remaining line, between runs of spaces. A
			// non-numeric token throws NumberFormatException.
			return Integer.valueOf(processesAfter.get(0).split(" +")[1]);
		} else {
			return -1;
		}
	}

	/**
	 * Lists Console-session tasks, excluding tasklist.exe and conhost.exe so the listing command
	 * itself never shows up as a difference between two listings. Lines of 25 characters or fewer
	 * are skipped entirely.
	 */
	public static List<String> getProcessList() throws IOException {
		List<String> command = new ArrayList<String>();
		command.add("tasklist");
		command.add("/fi");
		command.add("\"imagename ne tasklist.exe\"");
		// Exclude conhost from the task list
		command.add("/fi");
		command.add("\"imagename ne conhost.exe\"");
		command.add("/fi");

		command.add("\"SessionName eq Console\"");

		ProcessBuilder pb = new ProcessBuilder(command);

		Process taskiListProcess = pb.start();
		List<String> processList = new ArrayList<String>();

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				taskiListProcess.getInputStream()));

		String line = null;
		while ((line = reader.readLine()) != null) {
			if (line.length() > 25) {
				// Drop the last 25 characters of each line.
				processList.add(line.substring(0, line.length() - 25));
			}
		}
		reader.close();
		return processList;

	}

	public static void isProcessRunning(int pid) throws IOException {
		// Run Tasklist.
		List<String> command = new ArrayList<String>();
		command.add("tasklist");
		command.add("/fi");
		command.add("\"imagename ne tasklist.exe\"");
		// Exclude conhost from the task list
		command.add("/fi");
		command.add("\"imagename ne conhost.exe\"");
		command.add("/fi");

		command.add("\"SessionName eq Console\"");

		ProcessBuilder pb = new ProcessBuilder(command);

		Process taskListProcess = pb.start();
		List<String> processList = new ArrayList<String>();

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				taskListProcess.getInputStream()));

		String line = null;
		while ((line = reader.readLine()) != null) {
			if (line.length() > 25) {
				// Drop the last 25 characters of each line.
				processList.add(line.substring(0, line.length() - 25));
			}
		}
		reader.close();

	}
}
