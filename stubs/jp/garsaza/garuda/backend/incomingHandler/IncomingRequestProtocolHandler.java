// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.incomingHandler;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadDataRequestActionListener;

/** Requests the Core starts: "load <format> <path>". */
public class IncomingRequestProtocolHandler {
	private final List<LoadDataRequestActionListener> loadListeners = new CopyOnWriteArrayList<>();

	public void addLoadDataRequestActionListener(LoadDataRequestActionListener listener) {
		loadListeners.add(listener);
	}

	/** Called by the backend's reader thread; returns true if the line was a request for this handler. */
	public boolean handleMessage(String line) {
		String[] parts = line.split(" ", 3);
		if (!parts[0].equals("load") || parts.length < 3)
			return false;
		String format = parts[1];
		File file = new File(parts[2]);
		SwingUtilities.invokeLater(() -> {
			for (LoadDataRequestActionListener l : loadListeners)
				l.loadDataRequestReceivedAsFile(file, null, "Core", null, null, file.getName(), format);
		});
		return true;
	}
}
