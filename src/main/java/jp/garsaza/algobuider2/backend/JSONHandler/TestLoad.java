/*
 * Holds only an empty main method, so running it does nothing even though it declares Jackson
 * parse, mapping and IO exceptions.
 */
package jp.garsaza.algobuider2.backend.JSONHandler;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

public class TestLoad {
	public static void main(String[] arg) throws JsonParseException, JsonMappingException, IOException {
	}

}
