// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.exception.NoFileToSendException;
import jp.garsaza.garuda.backend.incomingHandler.IncomingRequestProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingResponseProtocolHandler;
import jp.garsaza.garuda.backend.net.GarudaConnection;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.backend.plugin.pipeline.GarudaBackendPipelinePlugin;
import jp.garsaza.garuda.backend.ui.GarudaGlassPanel;

/**
 * A gadget's link to the Garuda Core at 127.0.0.1 on the port in the system property
 * garuda.port (default 9000). Core messages reach the listeners on the Swing event thread.
 */
public class GarudaBackend {
	private final String gadgetId;
	private final String gadgetName;
	private final GarudaConnection connection;
	private final IncomingRequestProtocolHandler requestHandler = new IncomingRequestProtocolHandler();
	private final IncomingResponseProtocolHandler responseHandler = new IncomingResponseProtocolHandler();
	private final List<GarudaBackendPipelinePlugin> plugins = new CopyOnWriteArrayList<>();
	private GarudaGlassPanel glassPanel;
	private File fileToSend;
	private String formatToSend;

	public GarudaBackend(String gadgetId, String gadgetName, JFrame frame) throws GarudaConnectionNotInitializedException, NetworkConnectionException {
		if (gadgetId == null || gadgetId.isEmpty())
			throw new GarudaConnectionNotInitializedException("No gadget id");
		this.gadgetId = gadgetId;
		this.gadgetName = gadgetName;
		int port = Integer.getInteger("garuda.port", 9000);
		try {
			connection = new GarudaConnection("127.0.0.1", port);
		} catch (IOException e) {
			throw new NetworkConnectionException("Cannot connect to the Garuda Core on port " + port, e);
		}
		Thread reader = new Thread(this::readLoop, "garuda-reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void readLoop() {
		try {
			String line;
			while ((line = connection.readLine()) != null) {
				if (requestHandler.handleMessage(line) || responseHandler.handleMessage(line))
					continue;
				for (GarudaBackendPipelinePlugin plugin : plugins) {
					if (plugin.handleMessage(line))
						break;
				}
			}
		} catch (IOException e) {
			// socket closed
		} finally {
			connection.close();
		}
	}

	private void send(String line) {
		try {
			connection.send(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addGarudaGlassPanel(JFrame frame, Color boxColor) {
		glassPanel = new GarudaGlassPanel(this, boxColor);
		frame.setGlassPane(glassPanel);
		glassPanel.setVisible(false);
	}

	public GarudaGlassPanel getGarudaGlassPanel() {
		return glassPanel;
	}

	public IncomingRequestProtocolHandler getIncomingRequestHandler() {
		return requestHandler;
	}

	public IncomingResponseProtocolHandler getIncomingResponseHandler() {
		return responseHandler;
	}

	public void registerProtocolHandlerPlugin(GarudaBackendPipelinePlugin plugin) {
		plugin.setConnection(connection);
		plugins.add(plugin);
	}

	public void activateGadget() {
		send("activate " + gadgetId + " " + gadgetName);
	}

	public void getCompatibleGadgetList(File file, String format) {
		synchronized (this) {
			fileToSend = file;
			formatToSend = format;
		}
		send("discover " + format + " " + file.getAbsolutePath());
	}

	public void sendDataToGadgetAsFile(CompatibleGadgetDetails gadget) throws NoFileToSendException {
		send("send " + gadget.getGadgetName() + " " + rememberedFile());
	}

	public void sendDataToGadgetAsStream(CompatibleGadgetDetails gadget) throws NoFileToSendException {
		send("send-stream " + gadget.getGadgetName() + " " + rememberedFile());
	}

	private synchronized String rememberedFile() throws NoFileToSendException {
		if (fileToSend == null || formatToSend == null)
			throw new NoFileToSendException("No file to send; ask for compatible gadgets first");
		return formatToSend + " " + fileToSend.getAbsolutePath();
	}
}
