package org.torvenor.dpc.gui;

/**
 * Holds the version of the GUI.
 */

public class TorvenorGui {
	/**
	 * A compile-time constant, so classes using it keep the value they were compiled with.
	 */
	public static final String VERSION = "1.0";
}
