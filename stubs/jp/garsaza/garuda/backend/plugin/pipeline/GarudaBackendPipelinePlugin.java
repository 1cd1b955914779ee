// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.plugin.pipeline;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

import jp.garsaza.garuda.backend.net.GarudaConnection;
import jp.garsaza.garuda.backend.plugin.pipeline.ActionListeners.PipelineRequestActionListener;
import jp.garsaza.garuda.backend.plugin.pipeline.exceptions.PipelineNotInitializedException;
import jp.garsaza.garuda.backend.plugin.pipeline.responseCodes.GarudaPipelineResponseCode;

/**
 * Pipeline requests from the Core ("pipeline" / "pipeline-stream"). One answer, result or
 * failure, is allowed per request.
 */
public class GarudaBackendPipelinePlugin {
	private final List<PipelineRequestActionListener> listeners = new CopyOnWriteArrayList<>();
	private volatile GarudaConnection connection;
	private boolean requestOpen;

	public void addPipelineRequestActionListener(PipelineRequestActionListener listener) {
		listeners.add(listener);
	}

	public synchronized void sendSendPipelineMessageToGadgetResponse(File file, String fileFormat) throws JsonGenerationException, JsonMappingException, IOException, PipelineNotInitializedException {
		String line = "pipeline-result " + fileFormat + " " + file.getAbsolutePath();
		answer(line);
	}

	public synchronized void sendPipelineFailedToGadgetResponse(GarudaPipelineResponseCode code) throws JsonGenerationException, JsonMappingException, IOException, PipelineNotInitializedException {
		answer("pipeline-failed " + code.name());
	}

	private void answer(String line) throws IOException, PipelineNotInitializedException {
		if (!requestOpen || connection == null)
			throw new PipelineNotInitializedException("No pipeline request is open");
		connection.send(line);
		requestOpen = false;
	}

	private synchronized void openRequest() {
		requestOpen = true;
	}

	/** Called by GarudaBackend.registerProtocolHandlerPlugin. */
	public void setConnection(GarudaConnection connection) {
		this.connection = connection;
	}

	/** Called by the backend's reader thread; returns true if the line was a pipeline request. */
	public boolean handleMessage(String line) {
		String[] parts = line.split(" ", 3);
		if (parts.length < 3)
			return false;
		String format = parts[1];
		File file = new File(parts[2]);
		if (parts[0].equals("pipeline")) {
			openRequest();
			SwingUtilities.invokeLater(() -> {
				for (PipelineRequestActionListener l : listeners)
					l.gotDataFromPipeline(file, format, Collections.emptyList());
			});
			return true;
		}
		if (parts[0].equals("pipeline-stream")) {
			byte[] data;
			try {
				data = Files.readAllBytes(file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			}
			String extension = FilenameUtils.getExtension(file.getName());
			openRequest();
			SwingUtilities.invokeLater(() -> {
				for (PipelineRequestActionListener l : listeners) {
					try {
						l.gotDataFromPipelineAsStream(data, format, extension, Collections.emptyList());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			return true;
		}
		return false;
	}
}
