package org.torvenor.dpc.gui;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

/**
 * Interface used by various components to communicate with the controlling
 * Outliner frame(s) with which they interact.
 *
 *
 */
public interface ContainsOutliner {

	public JFrame getFrame();

	public void updateBookmarks();
	public void loadUrl(String url);
	public void loadWebUrl(String url);
	public void explore(String url);
	/**
	 * These methods take the same events as java.awt.dnd.DropTargetListener and KeyListener, so
	 * components can forward drag, drop and key events to the outliner frame.
	 */
	public void drop(DropTargetDropEvent dtde);
	public void dragEnter(DropTargetDragEvent dtde);
	public void dragExit(DropTargetEvent dte);
	public void dragOver(DropTargetDragEvent dtde);
	public void dropActionChanged(DropTargetDragEvent dtde);
	public void keyPressed(KeyEvent ke);
	public void updateBookmarksMenus();
	
}
