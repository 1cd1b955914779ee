/*
 * Starts a command with ProcessBuilder and takes its pid from the first line the command writes to
 * standard output, so the command must print its own pid first. Status polls run "ps -p" with that
 * pid and judge by how many data rows come back, and termination runs "kill" with the pid. The
 * handler uses this class on both Mac and Linux. The started Process is kept in the inherited
 * runningProcess field, but the stream accessors here return null rather than its streams.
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

public class ProcessMonitorToolsMac extends ProcessMonitorTools {

	/**
	 * Pid read from the last launch; -1 until a launch succeeds.
	 */
	private int processID = -1;

	private static final String GET_PROCESSES = "ps -ax";

	@Override
	public int launchProcess(List<String> command, File workingDirectory) throws IOException, 
			ProcessNotLaunchedException {

		// An existing regular file at this path throws the unchecked IllegalArgumentException, not
		// ProcessNotLaunchedException.
		if (workingDirectory.exists() && !workingDirectory.isDirectory()) {
			throw new IllegalArgumentException("Not a valid working Directory. A file was used instead.");
		}
		if (!workingDirectory.exists()) {
			workingDirectory.mkdirs();
		}

		System.out.println("Launching command");

		ProcessBuilder pb = new ProcessBuilder(command);
		pb.directory(workingDirectory);
		System.out.println(pb.directory().getAbsolutePath());
		try {
			runningProcess = pb.start();
			// readLine blocks until the command writes a full line or closes its output. A first
			// line of "4821" gives pid 4821; " 4821" fails because Integer.valueOf does not trim.
			BufferedReader reader = new BufferedReader(new InputStreamReader(runningProcess.getInputStream()));
			
			// The launched command is expected to print its own pid as the first line
			this.processID = Integer.valueOf(reader.readLine());
			
		} catch (IOException e) {
			e.printStackTrace();
			// A failure to start or to read the first line is reported as a launch failure after
			// the stack trace is printed.
			throw new ProcessNotLaunchedException("Error while launching the process, please check your command."); 
		} catch (NumberFormatException exc) {
			// Also reached when the process prints nothing: readLine returns null, and
			// Integer.valueOf(null) throws NumberFormatException. The process is not monitored, so
			// it is ended.
			runningProcess.destroy();
			throw new ProcessNotLaunchedException("First line not a process Id, Please add \"echo $$\" as the first line.");
		}
		
			System.out.println(processID);
			return processID;

	}

	@Override
	public InputStream getProcessStandardOutput() throws IllegalStateException {
		// Returns null whether or not a process was launched.
		return null;
	}

	@Override
	public InputStream getProcessStandardError() throws IllegalStateException {
		return null;
	}

	@Override
	public OutputStream getProcessStandardInput() throws IllegalStateException {
		return null;
	}

	/**
	 * Runs "ps -p <pid>" and keeps non-empty lines that do not contain "PID", which drops the
	 * header. One row gives RUNNING with the default name "None" and memory 0. No rows gives
	 * FINISHED. More rows give RUNNING with an empty name and zero memory.
	 */
	@Override
	public ProcessStatus getProcessStatus(int pid) throws IOException {

		List<String> command = new ArrayList<String>();
		command.add("ps");
		command.add("-p");
		command.add(String.valueOf(pid));

		ProcessBuilder pb = new ProcessBuilder(command);

		Process taskListProcess = pb.start();
		List<String> consoleProcessStatus = new ArrayList<String>();

		BufferedReader reader = new BufferedReader(new InputStreamReader(taskListProcess.getInputStream()));

		String line = null;
		// Reading to end of stream waits until ps closes its output.
		while ((line = reader.readLine()) != null) {
			if (line.length() != 0 && !line.contains("PID")) {
				// Skip empty lines and the header line.
				consoleProcessStatus.add(line);
			}
		}
		reader.close();
		// For example, for pid 4821 ps prints the header plus one row; only the row is kept, so
		// the size is 1 and the status is RUNNING.
		if (consoleProcessStatus.size() == 1) {
			return new ProcessStatus(pid, PROCESS_STATUS.RUNNING);
		} else if (consoleProcessStatus.size() == 0) {
			return new ProcessStatus(pid, PROCESS_STATUS.FINISHED);
		} else {
			 String taskName = "";
			 long memory = 0l;
			 // TODO Calculate new statistics
			 return new ProcessStatus(pid, memory, taskName, PROCESS_STATUS.RUNNING);
		}
	}

	@Override
	public void terminateProcess(int pid) throws IOException {
		List<String> command = new ArrayList<String>();
		// kill with no signal option sends SIGTERM. The result is neither waited for nor read.
		command.add("kill"); 
		command.add(String.valueOf(pid));

		
		ProcessBuilder pb = new ProcessBuilder(command);

		pb.start();
	}
	
	/**
	 * Manual launch of "open PantherV2.jar" in Resources; it succeeds only if the command's first
	 * output line is a number.
	 */
	public static void main(String[] args) throws IOException, ProcessNotLaunchedException {
		ProcessMonitorToolsMac tools = new ProcessMonitorToolsMac();
		File workDir = new File("Resources");
		List<String> command = new ArrayList<String>();
		command.add("open");
		command.add("PantherV2.jar");
		System.out.println(tools.launchProcess(command, workDir));
	}
}
