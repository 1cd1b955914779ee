/*
 * Checked exception a monitor throws when it cannot start a command or read its pid.
 */
package jp.garsaza.algobuider2.process.exceptions;

public class ProcessNotLaunchedException extends Exception {
	public ProcessNotLaunchedException(String message) {
		super(message);
	}
}
