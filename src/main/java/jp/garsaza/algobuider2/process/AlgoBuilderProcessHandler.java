/*
 * Runs an external command through a monitor chosen by OS and blocks the caller, polling its
 * status every REFRESH_RATE milliseconds and printing task name, memory and status until it stops
 * running. The outcome reaches subclasses through processFinished, with the polled status and pid,
 * or with NOT_LAUNCHED or STATUS_UNKNOWN when launching or polling throws. The fields pid and
 * aProccess keep the pid of the last launch and the last polled status, which
 * getCurrentProcessStatus and terminateRunningProccess read.
 */
package jp.garsaza.algobuider2.process;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.garsaza.algobuider2.process.exceptions.ProcessNotLaunchedException;
import jp.garsaza.algobuider2.process.processTools.ProcessMonitorTools;
import jp.garsaza.algobuider2.process.processTools.ProcessMonitorToolsMac;
import jp.garsaza.algobuider2.process.processTools.ProcessMonitorToolsWin;
import jp.garsaza.algobuider2.process.processTools.ProcessStatus;
import jp.garsaza.algobuider2.process.processTools.ProcessStatus.PROCESS_STATUS;

public abstract class AlgoBuilderProcessHandler {
	/**
	 * Delay in milliseconds between two status polls.
	 */
	private int REFRESH_RATE = 500;
	private List<String> commandSplit;
	private ProcessMonitorTools processHandler;
	private int pid;
	private ProcessStatus aProccess;
	
	public void launchProcess(String command) throws IOException, InterruptedException, IllegalStateException, 
			ProcessNotLaunchedException {
		processHandler = createProcessHandlerForOS();
		
		// Populate as a list of string
		commandSplit = new ArrayList<String>();
		// Splits on single spaces, so no argument can hold a space, and a double space gives an
		// empty argument: "java  -jar a.jar" becomes ["java", "", "-jar", "a.jar"].
		for (String aCommandPart : command.split(" ")) {
			commandSplit.add(aCommandPart);
		}

		// Reset before launching so that, if the launch throws, processFinished receives -1 and
		// terminateRunningProccess skips the kill.
		pid = -1;
			try {
				// "Resources" is resolved against the JVM working directory; both monitors create
				// it if it is missing.
				pid = processHandler.launchProcess(commandSplit, new File("Resources"));

				// Poll the process status until it is no longer running
				do {
					aProccess = processHandler.getProcessStatus(pid);
					System.out.println(aProccess.getTaskName() + " " + aProccess.getMemory() + " " 
							+ aProccess.getCurrentStatus());
					// The sleep comes before the status check, so even the final poll waits half a
					// second before processFinished runs.
					Thread.sleep(REFRESH_RATE);
					// Both statuses also end the loop, since it only repeats while the status is
					// RUNNING.
					if (aProccess.getCurrentStatus() == PROCESS_STATUS.FINISHED
							|| aProccess.getCurrentStatus() == PROCESS_STATUS.STATUS_UNKNOWN) {	
						processFinished(aProccess.getCurrentStatus(), pid);
							
					}
				} while (aProccess.getCurrentStatus() == PROCESS_STATUS.RUNNING);
			} catch (IOException exc) {
				// Reached when launching or a later poll fails with an I/O error; pid is still -1
				// if the launch itself failed.
				processFinished(PROCESS_STATUS.STATUS_UNKNOWN, pid);

			} catch (ProcessNotLaunchedException e) {
				// The monitor never returned a pid, so processFinished receives -1 here.
				processFinished(PROCESS_STATUS.NOT_LAUNCHED, pid);

			} catch (InterruptedException e) {
				// Thread.sleep clears the thread's interrupt flag when it throws, and this handler
				// does not set it again.
				processFinished(PROCESS_STATUS.STATUS_UNKNOWN, pid);
			}

		
	}


	
	/**
	 * 
	 * @return - the last polled status of the launched process
	 */
	public ProcessStatus getCurrentProcessStatus() {
		return aProccess;
	}
	
	/**
	 * The os.name check ignores case and matches substrings, so "Windows 10" picks the Windows
	 * tools.
	 */
	private ProcessMonitorTools createProcessHandlerForOS() throws IllegalStateException {
		if (System.getProperty("os.name").toLowerCase().contains("win")) {
			// Windows machine
			return new ProcessMonitorToolsWin();
		}
		// Linux's ps -p and kill behave as the Mac tools expect, so Linux takes them too.
		if (System.getProperty("os.name").toLowerCase().contains("mac")
				|| System.getProperty("os.name").toLowerCase().contains("linux")) {
			return new ProcessMonitorToolsMac();
		}
		else {
			// Any other OS aborts launchProcess before a command runs; this exception is not
			// caught there.
			throw new IllegalStateException("Unsupported OS Detected");
		}
	}
	public abstract void processFinished(PROCESS_STATUS status, int processId);
	public void terminateRunningProccess() throws IOException {
		// -1 means the last launch produced no pid.
		if (pid != -1) {
			processHandler.terminateProcess(pid);
		}
		
	}
	
}
