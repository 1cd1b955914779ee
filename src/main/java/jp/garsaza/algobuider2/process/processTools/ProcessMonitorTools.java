package jp.garsaza.algobuider2.process.processTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import jp.garsaza.algobuider2.process.exceptions.ProcessNotLaunchedException;

/**
 * Class containing commands to monitor an executed process.
 * 
 * getProcessStandardOutput - The InputStream directed to monitor the process
 * standard output.
 * 
 * getProcessStandardError - The InputStream directed to monitor the process
 * standard error.
 * 
 * getProcessStandardInput - The OutputStream to write input for the monitored
 * process.
 * 
 * getProcessStatus - Returns info on the currently running process.
 * 
 * terminateProcess - Terminates the process with the given id using the
 * command appropriate for the implementation.
 * 
 * 
 */
public abstract class ProcessMonitorTools {

	/**
	 * Launches the command in the given directory and returns the id of the
	 * new process.
	 * 
	 * @param command
	 *            executable and arguments in a list, first loc is exe, 2+ can
	 *            be args.
	 * @param directory
	 *            The directory in which to launch the process
	 * @return the process id of the new process
	 * @throws IOException
	 * @throws ProcessNotLaunchedException 
	 */
	public abstract int launchProcess(List<String> command, File directory)
			throws IOException, ProcessNotLaunchedException;

	/** Process currently being monitored. */
	protected Process runningProcess;

	/** Returns the process standard output stream. */
	public abstract InputStream getProcessStandardOutput()
			throws IllegalStateException;

	/** Returns the process standard error stream. */
	public abstract InputStream getProcessStandardError()
			throws IllegalStateException;

	/** Returns the process standard input stream. */
	public abstract OutputStream getProcessStandardInput()
			throws IllegalStateException;

	/** Returns the status of the process. */
	public abstract ProcessStatus getProcessStatus(int pid) throws IOException;

	/** Terminates the running process. */
	public abstract void terminateProcess(int pid) throws IOException;
}
