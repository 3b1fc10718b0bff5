/*
 * Reads a map file in the constructor and turns its JSON array of lines into a Map. If reading
 * fails, the stack trace is printed and getMap returns null.
 */
package maps;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;

import logic.Utils;

public class MapsLoader {

	private String encodedMaps;
	private Map map;
	
	public MapsLoader(String path) {
		try {
			encodedMaps = Utils.readFile(path);
			map = parseMap();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Map getMap() {
		return map;
	}
	
	/**
	 * Gson fills each Line's private fields directly from the matching JSON keys.
	 */
	private Map parseMap() {
	    JsonElement jsonElement = new JsonParser().parse(encodedMaps);
	    Gson gson = new Gson();
	    // Arrays.asList is fixed-size, so add or remove on map.lines throws.
	    Line[] lines = gson.fromJson(jsonElement, Line[].class);
	    Map map = new Map();
	    map.setLines(Arrays.asList(lines));
	    return map;
		
	}
	
}
