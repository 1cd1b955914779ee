// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.net.exception;

public class GarudaConnectionNotInitializedException extends Exception {
	private static final long serialVersionUID = 1L;

	public GarudaConnectionNotInitializedException(String message) {
		super(message);
	}
}
