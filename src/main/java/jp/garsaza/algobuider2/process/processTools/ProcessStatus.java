/*
 * Snapshot of one monitored process: its pid, status, and optionally its task name and memory in
 * bytes, all fixed at construction. The two-argument constructor leaves the name "None" and memory
 * 0, which the handler prints as they are.
 */
package jp.garsaza.algobuider2.process.processTools;

public class ProcessStatus {

	private int pid;
	private long memory;

	/**
	 * The monitors return RUNNING, FINISHED or STATUS_UNKNOWN; only the handler passes
	 * NOT_LAUNCHED, when a launch throws.
	 */
	public static enum PROCESS_STATUS {
		RUNNING, FINISHED, STATUS_UNKNOWN, NOT_LAUNCHED
	}

	/**
	 * This default applies only to the two-argument constructor; the four-argument one overwrites
	 * it, possibly with "".
	 */
	private String taskName = "None";

	private PROCESS_STATUS currentStatus;

	public ProcessStatus(int pid, long memory, String taskName,
			PROCESS_STATUS currentStatus) {
		this.pid = pid;
		this.memory = memory;
		this.taskName = taskName;
		this.currentStatus = currentStatus;
	}

	public ProcessStatus(int pid, PROCESS_STATUS currentStatus) {
		this.pid = pid;

		this.currentStatus = currentStatus;
	}

	public int getPid() {
		return pid;
	}

	public long getMemory() {
		return memory;
	}

	public String getTaskName() {
		return taskName;
	}

	public PROCESS_STATUS getCurrentStatus() {
		return currentStatus;
	}
}
