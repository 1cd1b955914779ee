// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.plugin.pipeline.ActionListeners;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface PipelineRequestActionListener {
	@SuppressWarnings("rawtypes")
	void gotDataFromPipelineAsStream(byte[] receivedData, String filetype, String extension, List parameters) throws IOException;

	@SuppressWarnings("rawtypes")
	void gotDataFromPipeline(File receivedFile, String filetype, List parameters);
}
