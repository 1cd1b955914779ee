package jp.garsaza.algobuider2.backend.commandManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class provides an abstraction of commands provided to AlgoBuilder
 * for this current session
 * 
 * It allows the manipulation of Launch Command objects without introducing
 * dependencies on pure classes.
 * 
 *
 */
public class LaunchCommandManager{
	
	/**
	 * Static, so all instances share one map. LinkedHashMap keeps insertion order, which
	 * getFirstCommand depends on.
	 */
	private static Map<String,LaunchCommandPOJO> commandsList = new LinkedHashMap<String, LaunchCommandPOJO>();
	private static final OS_NAME currentOS = OS_NAME.get_OS_NAME();

	public LaunchCommandPOJO addLaunchCommandPOJOToList(String commandID, LaunchCommandPOJO command){
		// A command for another OS is dropped and null is returned, the same value put gives for a
		// new id.
		if (!currentOS.isSameOS(command.getOs())) return null;
		// Returns the command previously stored under this id, or null if there was none.
		return commandsList.put(commandID, command);
	}
	
	public LaunchCommandPOJO removeCommand(int index){
		// The index counts commands in insertion order.
		return commandsList.remove(new ArrayList<String>(commandsList.keySet()).get(index));
	}
	
	public LaunchCommandPOJO removeCommand(String commandToRemoveID){
		return commandsList.remove(commandToRemoveID);
	}
	
	public LaunchCommandPOJO getCommandByID(String commandID){
		return commandsList.get(commandID);
	}
	
	public int getNoOfCommands(){
		return commandsList.size();
	}

	public static boolean commandExists(String commandId) {
		return commandsList.containsKey(commandId);
	}
	
	public LaunchCommandPOJO getFirstCommand(){
		// Returns the earliest-added command still present. Throws NoSuchElementException when the
		// map is empty.
		return commandsList.values().iterator().next();
	}
	
	public static OS_NAME getOSName(){
		return currentOS;
	}
}
