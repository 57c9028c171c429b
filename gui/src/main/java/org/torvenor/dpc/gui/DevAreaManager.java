/*
 * Reads three user state strings: the base feed directory, the live base feed URL and the
 * development base feed URL. Each getter returns "" when its state file holds nothing.
 */
package org.torvenor.dpc.gui;

/**
 * Manages state file data representing developement and testing paths.
 * */

public class DevAreaManager {
	
	public static final String BASE_FEED_DIR_STATE_FILE = "state/baseFeedDirState.dat";
	public static final String BASE_FEED_URL_STATE_FILE = "state/baseFeedUrlState.dat";
	public static final String BASE_FEED_URL_DEV_STATE_FILE = "state/baseFeedUrlDevState.dat";

	
	public static String getBaseFileLocation() {
		String ret = (String)UserStateDirectoryBase.getUserSerializedObject(BASE_FEED_DIR_STATE_FILE);

		if(ret == null)
			ret = "";
				
		// Backslashes become forward slashes, for example C:\feeds becomes C:/feeds.
		return ret.replaceAll("\\\\","/");
	}
	public static String getBaseFeedUrlDev() {
		String ret = (String)UserStateDirectoryBase.getUserSerializedObject(BASE_FEED_URL_DEV_STATE_FILE);

		if(ret == null)
			ret = "";
				
		return ret;
	}
	public static String getBaseFeedUrl() {
		String ret = (String)UserStateDirectoryBase.getUserSerializedObject(BASE_FEED_URL_STATE_FILE);

		if(ret == null)
			ret = "";
		return ret;
	}
	
	
}
