/*
 * Console logging switch: each of the three methods prints only when the compile-time DEBUG flag
 * is true, so with it false every call does nothing.
 */
package com.rensafen.belneto.custom.view.MultiColumnListView;

public class DebugUtil {
	private static final boolean DEBUG = false;
	public static void i(String msg){
	    if(DEBUG)  System.out.println(msg);
	}
	public static void LogError(String msg){
		if (DEBUG)  System.err.println(msg);  
	}
	public static void LogDebug(String msg){
		if (DEBUG)  System.out.println(msg);  
	}
	 
	public DebugUtil() {

	}
}
