// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

public interface ActivateGadgetResponseActionListener {
	void gadgetActivationFailed(GarudaResponseCode response);

	void gadgetActivated();
}
