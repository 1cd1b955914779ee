/*
 * Holds two fixed public string constants: a name and an identifier.
 */
package jp.garsaza.algobuider2.backend.garudahandler;

public class GarudaConstants {
	public static final String GARUDA_NAME = "AlgoBuilder 2.0";
	public static final String GARUDA_ID = "tempAlgoBuilder";

}
