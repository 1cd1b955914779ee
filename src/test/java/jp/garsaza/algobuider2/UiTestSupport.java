package jp.garsaza.algobuider2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.garsaza.algobuider2.ui.AlgoBuilder2UI;
import jp.garsaza.algobuider2.ui.fileHandler.FileHandingMainPanel;
import jp.garsaza.algobuider2.ui.fileHandler.OutputFileViewerPanel;
import jp.garsaza.algobuider2.ui.launcher.CommandLauncherPanel;

/**
 * Helpers for the tests that drive the program's window: starting it, finding its parts, closing
 * its modal dialogs from the test thread, and playing the Garuda Core on a local socket.
 */
public class UiTestSupport {

	/** Plays the Garuda Core: accepts the program's connection and records each line it sends. */
	public static class FakeCore implements AutoCloseable {
		private final ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		private volatile PrintWriter out;

		public FakeCore() throws IOException {
			System.setProperty("garuda.port", String.valueOf(server.getLocalPort()));
			Thread reader = new Thread(() -> {
				try (Socket socket = server.accept()) {
					out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					for (String line; (line = in.readLine()) != null;) {
						received.add(line);
					}
				} catch (IOException e) {
					// closed by the test
				}
			});
			reader.setDaemon(true);
			reader.start();
		}

		/** The next line the program sent whose text starts with the prefix; earlier ones are dropped. */
		public String expect(String prefix) throws InterruptedException {
			long end = System.currentTimeMillis() + 30000;
			for (String line; (line = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;) {
				if (line.startsWith(prefix))
					return line;
			}
			throw new AssertionError("Core got no line starting with " + prefix);
		}

		public void send(String line) throws InterruptedException {
			waitFor(() -> out != null);
			out.println(line);
		}

		@Override
		public void close() throws IOException {
			server.close();
		}
	}

	/** Starts the program as its main does; the caller keeps the working directory at the repo root. */
	public static AlgoBuilder2UI startUi() throws Exception {
		AlgoBuilder2UI ui = new AlgoBuilder2UI();
		flushEdt();
		return ui;
	}

	public static void flushEdt() throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	public static void waitFor(Callable<Boolean> condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end)
					throw new AssertionError("condition not met in time");
				Thread.sleep(50);
			}
		} catch (InterruptedException | AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(findAll((Container) c, type));
		}
		return found;
	}

	public static <T extends Component> T find(Container root, Class<T> type) {
		List<T> found = findAll(root, type);
		if (found.isEmpty())
			throw new AssertionError("no " + type.getSimpleName() + " in " + root.getClass().getName());
		return found.get(0);
	}

	/** The label whose icon was loaded from the named resource, such as "Help.png". */
	public static JLabel iconLabel(Container root, String iconName) {
		for (JLabel label : findAll(root, JLabel.class)) {
			if (label.getIcon() != null && label.getIcon().toString().endsWith(iconName))
				return label;
		}
		throw new AssertionError("no label with icon " + iconName);
	}

	/** Posts a click, so that a modal dialog it opens does not block the test thread. */
	public static void click(Component target, int clickCount) {
		SwingUtilities.invokeLater(() -> target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, clickCount, false, MouseEvent.BUTTON1)));
	}

	private static JDialog waitForDialog() throws InterruptedException {
		AtomicReference<JDialog> dialog = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					dialog.set((JDialog) w);
					return true;
				}
			}
			return false;
		});
		return dialog.get();
	}

	/** Waits for a message dialog, closes it and returns its message. */
	public static String closeMessageDialog() throws Exception {
		JDialog dialog = waitForDialog();
		JOptionPane pane = find(dialog.getContentPane(), JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(dialog::dispose);
		waitFor(() -> !dialog.isShowing());
		return message;
	}

	/** Waits for a file chooser dialog and approves the given file in it. */
	public static void chooseFile(File file) throws Exception {
		chooseFile(file, true);
	}

	/** Waits for a file chooser dialog, selects the given file in it, then approves or cancels. */
	public static void chooseFile(File file, boolean approve) throws Exception {
		JDialog dialog = waitForDialog();
		JFileChooser chooser = find(dialog.getContentPane(), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			if (approve)
				chooser.approveSelection();
			else
				chooser.cancelSelection();
		});
		waitFor(() -> !dialog.isShowing());
	}

	/** Assigns a file to the slot with its extension, as an incoming Garuda file is assigned. */
	public static void assign(AlgoBuilder2UI ui, File file) throws Exception {
		onEdt(() -> {
			find(ui.getContentPane(), FileHandingMainPanel.class).assignIncomingFileToInput(file, "any");
			return null;
		});
	}

	/** Assigns a text file and a table to the two shipped slots. */
	public static void assignSampleInputs(AlgoBuilder2UI ui, File dir) throws Exception {
		assign(ui, writeFile(dir, "notes.txt", "one two three\nfour\n"));
		assign(ui, writeFile(dir, "scores.csv", "name,score,city\nzoe,12,Kyoto\nadam,7,Osaka\n"));
	}

	public static JList<?> outputList(AlgoBuilder2UI ui) {
		return find(find(ui.getContentPane(), OutputFileViewerPanel.class), JList.class);
	}

	/** Presses Launch and waits until the outputs are listed. */
	public static JList<?> launchAndWait(AlgoBuilder2UI ui) throws Exception {
		click(find(ui.getContentPane(), CommandLauncherPanel.class).getComponent(1), 1);
		JList<?> outputs = outputList(ui);
		waitFor(() -> outputs.getModel().getSize() > 0);
		flushEdt();
		return outputs;
	}

	public static File writeFile(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
