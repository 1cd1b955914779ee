// Stand-in for the maker's Garuda backend library, which no registry serves.
// It only relays messages to and from the Garuda Core over a local socket.
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests;

import java.io.File;

public interface LoadDataRequestActionListener {
	void loadDataRequestReceivedAsFile(File file, String senderId, String senderName, String originDeviceId, String currentDeviceId, String fileName, String fileFormat);

	void loadDataRequestReceivedAsStream(byte[] receivedData, String senderId, String senderName, String originDeviceId, String currentDeviceId, String fileName, String fileFormat);
}
