/*
 * Holds three static final boolean flags, each set to false.
 */
package it.abb.ekipconnect.Utility;

public class Debug {
	public static final boolean DEBUG_ERRORS = false;
	public static final boolean DEBUG_INFOS = false;
	
	public static final boolean DEBUG = false;
}
