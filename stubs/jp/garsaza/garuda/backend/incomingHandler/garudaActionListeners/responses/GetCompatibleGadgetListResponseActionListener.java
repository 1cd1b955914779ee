// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

import java.util.List;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

public interface GetCompatibleGadgetListResponseActionListener {
	void noCompatibleGadgetsFound(GarudaResponseCode responseCode);

	void gotErrorOnCompatibleGadgetListRequest(GarudaResponseCode responseCode);

	void gotCompatibleGadgetList(List<CompatibleGadgetDetails> gadgetList);

	void fileNotInOutBoundList(GarudaResponseCode responseCode);
}
