/*
 * Wraps a Garuda backend connection for one application window, identifying the gadget by the ID
 * and title from UIConfiguration. Building it attaches the backend's glass panel to the frame,
 * registers response listeners and registers a pipeline plugin. Callers then activate the
 * connection, request compatible gadgets for a file and format, and send data to a chosen gadget
 * as a file or stream. When a compatible-gadget list arrives, it is shown in the glass panel; the
 * other response callbacks do nothing. Pipeline replies and failure notices go through the
 * registered plugin.
 */
package jp.garsaza.algobuider2.backend.garudahandler;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;

import jp.garsaza.algobuider2.ui.configure.UIConfiguration;
import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.exception.NoFileToSendException;
import jp.garsaza.garuda.backend.incomingHandler.IncomingRequestProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingResponseProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.backend.plugin.pipeline.GarudaBackendPipelinePlugin;
import jp.garsaza.garuda.backend.plugin.pipeline.exceptions.PipelineNotInitializedException;
import jp.garsaza.garuda.backend.plugin.pipeline.responseCodes.GarudaPipelineResponseCode;
import jp.garsaza.garuda.backend.ui.GarudaGlassPanel;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

public class GarudaHandler {
	private GarudaBackend garudaBackend;
	private JFrame parentFrame;
	private GarudaBackendPipelinePlugin pipelinePlugin;

	/**
	 * The glass panel is added before the listeners, since the list listener shows results in it;
	 * the pipeline plugin is set before the constructor returns, and a connection exception from
	 * the backend leaves no handler.
	 */
	public GarudaHandler(JFrame parentFrame) throws GarudaConnectionNotInitializedException, NetworkConnectionException {
		this.parentFrame = parentFrame;
		this.garudaBackend = new GarudaBackend(UIConfiguration.getGarudaID(),UIConfiguration.getTitle(), this.parentFrame);
		this.garudaBackend.addGarudaGlassPanel(this.parentFrame, null);
		initGarudaListeners();
		initPipeline();
	}

	private void initPipeline() {
		pipelinePlugin = new GarudaBackendPipelinePlugin();
		garudaBackend.registerProtocolHandlerPlugin(pipelinePlugin);
	}

	public void activateConnection() {
		garudaBackend.activateGadget();
	}

	public GarudaGlassPanel getGarudaGlassPanel() {
		return garudaBackend.getGarudaGlassPanel();
	}

	public IncomingRequestProtocolHandler accessIncomingRequestListenerHandler() {
		return this.garudaBackend.getIncomingRequestHandler();
	}

	public IncomingResponseProtocolHandler accessIncomingResponseListenerHandler() {
		return this.garudaBackend.getIncomingResponseHandler();
	}

	public GarudaBackendPipelinePlugin accessPipelinePlugin() {
		return pipelinePlugin;
	}

	/**
	 * Checks the file and format before any request is sent: a null or nonexistent file, or a null
	 * or empty format, throws IllegalArgumentException.
	 */
	public void garudaDiscover(File fileToDiscover, String fileFormat) {
		if (fileToDiscover == null || !fileToDiscover.exists()) {
			throw new IllegalArgumentException("File does not exist");	
		}
		if (fileFormat == null || fileFormat.equals("")){
			throw new IllegalArgumentException("Illegal file format.");
		}
		garudaBackend.getCompatibleGadgetList(fileToDiscover,fileFormat);
	}

	/**
	 * Unlike the File overload, this checks only for nulls, so a nonexistent file or an empty
	 * format goes to the backend unchanged.
	 */
	public void garudaDiscover(DiscoveryTouple discoveryTouple) {
		if (discoveryTouple == null || discoveryTouple.getFileFormat() == null || discoveryTouple.getFileToDiscover() == null){
			throw new IllegalArgumentException("Incompatible discovery touple");
		}
		garudaBackend.getCompatibleGadgetList(discoveryTouple.getFileToDiscover(),discoveryTouple.getFileFormat());
	}

	/**
	 * false sends the data as a file and true as a stream; NoFileToSendException comes from the
	 * backend call and is passed on.
	 */
	public void sendFileTo(CompatibleGadgetDetails targetGadget, boolean isStream) throws NoFileToSendException {
		if (!isStream){
			garudaBackend.sendDataToGadgetAsFile(targetGadget);
		}else{
			garudaBackend.sendDataToGadgetAsStream(targetGadget);
		}

	}

	/**
	 * Delegates to the plugin registered in initPipeline, and its JSON, IO and pipeline exceptions
	 * pass to the caller.
	 */
	public void sendPipelineReply(File pipelineFile, String fileFormat) throws JsonGenerationException, JsonMappingException, IOException, PipelineNotInitializedException {
		pipelinePlugin.sendSendPipelineMessageToGadgetResponse(pipelineFile, fileFormat);
	}

	public void sendPipelineOperationFailed(
			GarudaPipelineResponseCode pipelineResponseCode) throws JsonGenerationException, JsonMappingException, IOException, PipelineNotInitializedException {
		pipelinePlugin.sendPipelineFailedToGadgetResponse(pipelineResponseCode);

	}

	/**
	 * Activation results, empty gadget lists and list-request errors are received and ignored, so
	 * callers get no feedback for them here.
	 */
	private void initGarudaListeners() {
		garudaBackend.getIncomingResponseHandler().addActivateGadgetResponseActionListener(
				new ActivateGadgetResponseActionListener(){

					@Override
					public void gadgetActivationFailed(
							GarudaResponseCode response) {
					}

					@Override
					public void gadgetActivated() {
					}
				}
				);
		garudaBackend.getIncomingResponseHandler().addGetCompatibleGadgetListResponseActionListener(
				new GetCompatibleGadgetListResponseActionListener(){

					@Override
					public void noCompatibleGadgetsFound(
							GarudaResponseCode responseCode) {
					}

					@Override
					public void gotErrorOnCompatibleGadgetListRequest(
							GarudaResponseCode responseCode) {
					}

					@Override
					public void gotCompatibleGadgetList(
							List<CompatibleGadgetDetails> gadgetList) {
						// Only a successful list reaches the user, by showing the glass panel with
						// the returned gadgets.
						getGarudaGlassPanel().showPanel(gadgetList);
					}

					@Override
					public void fileNotInOutBoundList(
							GarudaResponseCode responseCode) {
					}
				}
				);
	}
}
