/*
 * Starts the toggle demo through its main on the Swing event thread and finds its showing frame.
 * It then clicks the demo's buttons by their text in a fixed order while standard output is
 * captured. Each "selection" click is expected to print one line, so the three lines must read 1,
 * 0, 0.
 */
package jp.garsaza.algobuider2;

import static jp.garsaza.algobuider2.UiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JFrame;

import jp.garsaza.algobuider2.ui.components.ToggleTest;

import org.junit.Test;

/** Job 12: the toggle demo's buttons disable a side and print the selection (1 = left, 0 = right). */
public class ToggleDemoTest {

	@Test
	public void disablingASideMovesTheSelectionAndEnablingKeepsIt() throws Exception {
		onEdt(() -> { ToggleTest.main(new String[0]); return null; });
		JFrame frame = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof ToggleTest && w.isShowing())
				frame = (JFrame) w;
		}
		assertNotNull("the demo frame is not showing", frame);
		// Standard output is swapped for an autoflushing stream and restored before the frame is
		// disposed, so later tests print normally.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(printed, true));
			for (String name : new String[] { "disableRight", "selection", "disableLeft", "selection", "enable", "selection" }) {
				for (JButton button : findAll(frame.getContentPane(), JButton.class)) {
					// Each click runs through invokeAndWait, so its print is done before the next
					// button is pressed.
					if (name.equals(button.getText()))
						onEdt(() -> { button.doClick(); return null; });
				}
			}
		} finally {
			System.setOut(stdout);
			JFrame shown = frame;
			onEdt(() -> { shown.dispose(); return null; });
		}
		// Trimming drops the final line break, and \R splits on any line ending, including CRLF.
		assertArrayEquals(new String[] { "1", "0", "0" }, printed.toString().trim().split("\\R"));
	}
}
