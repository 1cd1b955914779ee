/*
 * Maps display-component names to the panel classes that render files, ignoring case, and falls
 * back to GDefaultDisplayPanel for unknown names. getInstance creates one shared mapper on first
 * use and returns it afterwards. The constructor is public, so separate mappers can also be built.
 */
package jp.garsaza.algobuider2.ui.visualComponentManager;

import java.util.HashMap;
import java.util.Map;

import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.GDefaultDisplayPanel;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gBrowser.GBrowser;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gExcel.GExcel;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gImage.GImage;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTable.GTable;
import jp.garsaza.algobuider2.ui.fileHandler.fileDisplayer.gTextArea.GTextArea;

public class VisualComponentMapper {

	private static VisualComponentMapper instance;
	private Map<String, Class> classNamesMapper;

	public VisualComponentMapper() {
		initVisualComponentMapping();
	}

	public static VisualComponentMapper getInstance() {
		if (instance == null)
			instance = new VisualComponentMapper();
		return instance;
	}

	private void initVisualComponentMapping() {
		classNamesMapper = new HashMap<String, Class>();
		// Keys are lower case because getVisualComponent lowercases the name before each lookup.
		classNamesMapper.put("gtextarea", GTextArea.class);
		classNamesMapper.put("gtable", GTable.class);
		classNamesMapper.put("gimage", GImage.class);
		classNamesMapper.put("gbrowser", GBrowser.class);
		classNamesMapper.put("gexcel", GExcel.class);
	}

	@SuppressWarnings("rawtypes")
	public Class getVisualComponent(String componentName) {
		// componentName must be non-null because it is lowercased. For example, "GTable" becomes
		// "gtable" and maps to GTable.class, while "csv" has no key and yields
		// GDefaultDisplayPanel.class.
		if (!classNamesMapper.keySet().contains(componentName.toLowerCase()))
			return GDefaultDisplayPanel.class;

		return classNamesMapper.get(componentName.toLowerCase());
	}

}
