package org.torvenor.dpc.gui;

/**
 * Interface used by JDataEditor instances for context-specific UI initilization
 */
public interface DataEditor {
	
	
	/**
	 * Performs custom tasks immediately before the call to constructing the UI.
	 *
	 */
	public void editorResetInitiate();
	
	
	/**
	 * Performs custom tasks just prior to building the UI, e.g. adding input fields.
	 *
	 */
	public void editorPreLoadUI();
	
	
	/**
	 * Performs custom tasks just after building the UI.
	 *
	 */
	public void editorPostLoadUI();
	
}
