package jp.garsaza.algobuider2.backend.JSONHandler;

import java.io.IOException;
import java.util.Map;

import jp.garsaza.algobuider2.backend.commandManager.LaunchCommandPOJO;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuider2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuider2.ui.configure.UIConfigurationInjector;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Wraps one Jackson ObjectMapper, configured in the constructor, that every getter below uses.
 * Config JSON can carry keys the target classes do not declare.
 */
public class JSONHandler {
	private static JSONHandler instance = null;
	//Do not expose this to the rest of the classes
	private ObjectMapper jsonEngine = new ObjectMapper();
	
	public JSONHandler() {
		// With this off, a JSON key that has no matching property is skipped instead of making
		// readValue throw a JsonMappingException.
		jsonEngine.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static JSONHandler getInstance() {
		// Created on the first call. Later calls return the same handler and the same mapper
		// settings.
		if (instance == null) {
			instance = new JSONHandler();
		}
		return instance;
	}
	
	/**
	 * JSON object keys are turned into Integer keys, so they must be numeric strings such as "1"
	 * or "2".
	 */
	public Map<Integer, FileManagerInputElement> getInputFileConfigList(String JSON) throws JsonParseException, JsonMappingException, IOException {
		// The anonymous TypeReference keeps the generic type at runtime, so values are built as
		// FileManagerInputElement rather than as plain maps.
		return jsonEngine.readValue(JSON, 
				new TypeReference<Map<Integer, FileManagerInputElement>>(){});
	}

	public UIConfigurationInjector.UIConfigPOJO getUIConfig(String JSON) throws JsonParseException, JsonMappingException, IOException {
		return jsonEngine.readValue(JSON, 
				UIConfigurationInjector.UIConfigPOJO.class);
	}
	
	public Map<Integer, FileManagerOutputElement> getOutputFileConfigList(String JSON) throws JsonParseException, JsonMappingException, IOException {
		return jsonEngine.readValue(JSON, 
				new TypeReference<Map<Integer, FileManagerOutputElement>>(){});
	}

	/**
	 * Each JSON object key becomes the command id string for its LaunchCommandPOJO.
	 */
	public Map<String, LaunchCommandPOJO> getLaunchCommandPOJOList(String JSON) throws JsonParseException, JsonMappingException, IOException {
		return jsonEngine.readValue(JSON, 
				new TypeReference<Map<String, LaunchCommandPOJO>>(){});
	}

	/**
	 * Gets a requested object using the Jackson default class based implementation.
	 * Unknown properties in the JSON are ignored.
	 * 
	 * @param JSON The JSON that represents the requested object.
	 * @param aClass The class of the object to be built (note it is specified as follows: MyObject.class)
	 * @return The requested object
	 * @throws JsonParseException 
	 * @throws JsonMappingException 
	 * @throws IOException 
	 */
	public Object getRequestedObjectFromClass(String JSON, Class aClass) throws JsonParseException, JsonMappingException, IOException {
		return jsonEngine.readValue(JSON, 
				aClass);
	}
	
	/**
	 * Gets a requested object using the Jackson TypeReference generic-based implementation.
	 * Unknown properties in the JSON are ignored.
	 * 
	 * @param JSON The JSON that represents the requested object.
	 * @param aTypeReference The typereference of the object to be built (note it is specified as follows: new TypeReference<MyObject>(){})
	 * @return The requested object
	 * @throws JsonParseException 
	 * @throws JsonMappingException 
	 * @throws IOException 
	 */
	public Object getRequestedObjectFromTypeReference(String JSON, TypeReference aTypeReference) throws JsonParseException, JsonMappingException, IOException {
		return jsonEngine.readValue(JSON, 
				aTypeReference);
	}

}
