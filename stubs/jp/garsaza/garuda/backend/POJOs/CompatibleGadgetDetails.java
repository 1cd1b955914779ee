// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.POJOs;

/** A gadget the Core named as able to take the offered data. */
public class CompatibleGadgetDetails {
	private final String gadgetName;

	public CompatibleGadgetDetails(String gadgetName) {
		this.gadgetName = gadgetName;
	}

	public String getGadgetName() {
		return gadgetName;
	}
}
