// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The socket to the Core: one UTF-8 text line per message. */
public class GarudaConnection {
	private final Socket socket;
	private final BufferedReader in;
	private final Writer out;

	public GarudaConnection(String host, int port) throws IOException {
		socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port));
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			socket.close();
			throw e;
		}
	}

	public synchronized void send(String line) throws IOException {
		out.write(line + "\n");
		out.flush();
	}

	/** Returns the next line from the Core, or null once the socket is closed. */
	public String readLine() throws IOException {
		return in.readLine();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already gone
		}
	}
}
