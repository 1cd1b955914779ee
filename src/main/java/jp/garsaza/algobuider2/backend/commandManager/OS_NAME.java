/*
 * Maps the os.name system property to a host OS constant and matches OS strings against it.
 */
package jp.garsaza.algobuider2.backend.commandManager;

public enum OS_NAME{
	WIN("win"), MAC("mac"), UNIX("unix"), OTHER("other");

	public final String name;
	
	OS_NAME(String name) {
		this.name = name;
	}
	
	public static OS_NAME get_OS_NAME(){
		//Check for Windoze
		if (System.getProperty("os.name").toLowerCase().contains(WIN.name)){
			return WIN;
		}
		//OSX
		if (System.getProperty("os.name").toLowerCase().contains(MAC.name)){
			return MAC;
		}
		//Unix
		if (System.getProperty("os.name").toLowerCase().contains(UNIX.name)){
			return UNIX;
		}
		//Else
		return OTHER;
	}
	
	/**
	 * Compares case-insensitively, so "WIN" matches WIN, and a null argument gives false.
	 */
	public boolean isSameOS(String OS){
		return name.equalsIgnoreCase(OS);
	}
}
