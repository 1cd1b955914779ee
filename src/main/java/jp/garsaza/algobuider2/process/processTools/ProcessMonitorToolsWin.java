/*
 * Starts a command and finds its pid by comparing two tasklist snapshots, one taken before the
 * start and one after. If exactly one new row appears, its pid is returned; otherwise the result
 * is -1. Status polls run tasklist filtered by pid and are classified by the number of non-empty
 * lines returned, with memory parsed from the row's last column. Termination runs taskkill with
 * the pid. The stream accessors expose the started Process's streams and throw
 * IllegalStateException until a launch has started one.
 */
package jp.garsaza.algobuider2.process.processTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.garsaza.algobuider2.process.exceptions.ProcessNotLaunchedException;
import jp.garsaza.algobuider2.process.processTools.ProcessStatus.PROCESS_STATUS;

public class ProcessMonitorToolsWin extends ProcessMonitorTools {
	/**
	 * search string to see if results are empty. (otherwise, it appears a bit
	 * of invalid info)
	 **/
	private static final String NO_PROCESS_WIN = "INFO: No tasks are running which match the specified criteria.";
	
	/**
	 * Pid found by the last launch; -1 when the snapshot difference was not exactly one row.
	 */
	private int processID = -1;
	/**
	 * Lists processes in the Console session, excluding tasklist.exe and conhost.exe. Lines of 25
	 * characters or fewer, such as blank lines, are dropped. Longer lines lose their last 25
	 * characters, so a row from two snapshots compares equal when only trailing columns such as
	 * memory usage have changed.
	 */
	public List<String> getProcessList() throws IOException {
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
		// The tasklist output is read to its end before closing; the tasklist process itself is
		// not waited for.
		reader.close();
		return processList;

	}
	@Override
	public int launchProcess(List<String> command, File workingDirectory) throws IOException, 
			ProcessNotLaunchedException {

				// An existing regular file is rejected as in the Mac tools, and a missing
				// directory is created.
				if (workingDirectory.exists() && !workingDirectory.isDirectory()) {
					throw new IllegalArgumentException("Not a valid working Directory. A file was used instead.");
				}
				if (!workingDirectory.exists()) {
					workingDirectory.mkdirs();
				}
				
				// This snapshot must be taken before pb.start, so that the new process is absent
				// from it.
				List<String> processesBefore = getProcessList();

				System.out.println("Launching command");

				ProcessBuilder pb = new ProcessBuilder(command);
				pb.directory(workingDirectory);
				System.out.println(pb.directory().getAbsolutePath());
				try {
					runningProcess = pb.start();
				} catch (IOException e) {
					e.printStackTrace();
					// The message is empty, unlike the Mac version.
					throw new ProcessNotLaunchedException(""); 
				}
				// If the new process is not yet listed, or another process started meanwhile, the
				// difference will not be exactly one row.
				List<String> processesAfter = getProcessList();
				// Find the difference between list (new process)
				for (String aProcessLine : processesBefore) {
					// remove drops only the first equal row. For example, before = [A, B] and
					// after = [A, B, C] leaves [C].
					if (processesAfter.contains(aProcessLine)) {
						processesAfter.remove(aProcessLine);
					}
				}
				
				// If the set size is 1, then the process is probably launched.
				// This is not fool Proof, but works (most of the times)
				processID = -1;
			   if (processesAfter.size() == 1) {
				   // Takes the text after the first space, trims it, then cuts at the last space.
				   // For example, "javaw.exe   5120 Console" becomes "5120 Console" and then
				   // "5120".
				   String pidString = processesAfter.get(0).substring(processesAfter.get(0).indexOf(" ")).trim();
				   pidString = pidString.substring(0,pidString.lastIndexOf(" ")).trim();
				   System.out.println("PID: " + pidString);
				   // A non-numeric token throws the unchecked NumberFormatException out of
				   // launchProcess.
				   processID = Integer.valueOf(pidString);
			   }

				// Still -1 when the difference is not exactly one line.
				return processID;
			}
	@Override
	public InputStream getProcessStandardOutput() throws IllegalStateException {
		// runningProcess stays null until a launch has started a process.
		if (runningProcess == null) {
			throw new IllegalStateException();
		}
		return runningProcess.getInputStream();
	}
	@Override
	public InputStream getProcessStandardError() throws IllegalStateException {
		if (runningProcess == null) {
			throw new IllegalStateException();
		}
		return runningProcess.getErrorStream();
	}
	@Override
	public OutputStream getProcessStandardInput() throws IllegalStateException {
		if (runningProcess == null) {
			throw new IllegalStateException();
		}
		return runningProcess.getOutputStream();
	}
	@Override
	public ProcessStatus getProcessStatus(int pid) throws IOException {
		
		// Filters tasklist to the single given pid.
		List<String> command = new ArrayList<String>();
		command.add("tasklist");
		command.add("/FI");
		command.add("\"pid eq " + pid + "\"");

		ProcessBuilder pb = new ProcessBuilder(command);

		Process taskListProcess = pb.start();
		List<String> consoleProcessStatus = new ArrayList<String>();

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				taskListProcess.getInputStream()));

		String line = null;
		while ((line = reader.readLine()) != null) {
			if (line.length() != 0) {
				// Keep only non-empty lines.
				consoleProcessStatus.add(line);
			}
		}
		reader.close();
		// A single non-empty line is the no-match message, which means FINISHED, or some other
		// text, which means STATUS_UNKNOWN. Three lines are the header, the separator and the
		// process row, which means RUNNING. Any other count is STATUS_UNKNOWN.
		if (consoleProcessStatus.size() == 1) {
			// If not found, PID not running
			if (consoleProcessStatus.get(0).equalsIgnoreCase(NO_PROCESS_WIN)) {
				return new ProcessStatus(pid, PROCESS_STATUS.FINISHED);
			} else {
				return new ProcessStatus(pid, PROCESS_STATUS.STATUS_UNKNOWN);
			}
		} else if (consoleProcessStatus.size() == 3) {
			/**
			 * The 3rd line holds the process entry: task name first,
			 * memory usage in the last 12 characters
			 */
			String taskName = consoleProcessStatus.get(2).substring(0, consoleProcessStatus.get(2).indexOf(" "));
			// The memory column is read from the last 12 characters of the row.
			long memory = getMemoryInBytes(consoleProcessStatus.get(2).substring(consoleProcessStatus.get(2).length() - 12).trim());
			return new ProcessStatus(pid, memory, taskName,PROCESS_STATUS.RUNNING);
		} else {
			return new ProcessStatus(pid, PROCESS_STATUS.STATUS_UNKNOWN);
		}

	}

	/**
	 * The last character is the unit. The number is everything before the last two characters (the
	 * space and the unit), with commas removed. For example, "12,345 K" gives 12345 × 1000 =
	 * 12,345,000. "M" scales by 1,000,000, and any other unit returns the number unscaled. Text
	 * that is not a number throws NumberFormatException.
	 */
	private long getMemoryInBytes(String memoryFromTaskManager) {
		// Get the last String
		String multiplier = memoryFromTaskManager.substring(memoryFromTaskManager.length() - 1);

		// Get the remaining part (the numbers).
		long memory = Long.valueOf(memoryFromTaskManager.substring(0,memoryFromTaskManager.length() - 2).replace(",", ""));

		if (multiplier.equalsIgnoreCase("K")) {
			return memory*1000;
		} else if (multiplier.equalsIgnoreCase("M")) {
			return memory * 1000000;
		}
		return memory;
	}
	@Override
	public void terminateProcess(int pid) throws IOException {
		List<String> command = new ArrayList<String>();
		// taskkill is run without a force option, and its result is neither waited for nor read.
		command.add("taskkill");
		command.add("/pid");
		command.add(String.valueOf(pid));

		
		ProcessBuilder pb = new ProcessBuilder(command);

		pb.start();
	}
}
