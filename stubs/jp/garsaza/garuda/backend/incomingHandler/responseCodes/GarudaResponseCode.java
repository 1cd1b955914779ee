// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.incomingHandler.responseCodes;

/** Codes handed to response listeners when the Core answers with a failure. */
public enum GarudaResponseCode {
	ACTIVATION_FAILED,
	NO_COMPATIBLE_GADGETS
}
