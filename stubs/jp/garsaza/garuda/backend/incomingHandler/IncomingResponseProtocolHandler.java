// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.incomingHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

/** The Core's answers: "activated", "activation-failed" and "gadgets <name> ...". */
public class IncomingResponseProtocolHandler {
	private final List<ActivateGadgetResponseActionListener> activateListeners = new CopyOnWriteArrayList<>();
	private final List<GetCompatibleGadgetListResponseActionListener> gadgetListListeners = new CopyOnWriteArrayList<>();

	public void addActivateGadgetResponseActionListener(ActivateGadgetResponseActionListener listener) {
		activateListeners.add(listener);
	}

	public void addGetCompatibleGadgetListResponseActionListener(GetCompatibleGadgetListResponseActionListener listener) {
		gadgetListListeners.add(listener);
	}

	/** Called by the backend's reader thread; returns true if the line was a response for this handler. */
	public boolean handleMessage(String line) {
		String[] parts = line.split(" ");
		switch (parts[0]) {
		case "activated":
			SwingUtilities.invokeLater(() -> {
				for (ActivateGadgetResponseActionListener l : activateListeners)
					l.gadgetActivated();
			});
			return true;
		case "activation-failed":
			SwingUtilities.invokeLater(() -> {
				for (ActivateGadgetResponseActionListener l : activateListeners)
					l.gadgetActivationFailed(GarudaResponseCode.ACTIVATION_FAILED);
			});
			return true;
		case "gadgets":
			List<CompatibleGadgetDetails> gadgets = new ArrayList<>();
			for (int i = 1; i < parts.length; i++) {
				if (!parts[i].isEmpty())
					gadgets.add(new CompatibleGadgetDetails(parts[i]));
			}
			SwingUtilities.invokeLater(() -> {
				for (GetCompatibleGadgetListResponseActionListener l : gadgetListListeners) {
					if (gadgets.isEmpty())
						l.noCompatibleGadgetsFound(GarudaResponseCode.NO_COMPATIBLE_GADGETS);
					else
						l.gotCompatibleGadgetList(new ArrayList<>(gadgets));
				}
			});
			return true;
		default:
			return false;
		}
	}
}
