package org.torvenor.dpc.gui.example;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.torvenor.dpc.gui.ContainsOutliner;
import org.torvenor.dpc.gui.Outliner;

/**
 * The library's example: a frame, the part a host program hands in, showing an Outliner on an
 * OPML file. With no argument it opens a copy of the sample outline beside this class, written to
 * the temporary folder, since the outliner saves every edit.
 */
public class OutlinerExample implements ContainsOutliner {

	JFrame frame = new JFrame("Outliner example");
	Outliner outliner;

	public OutlinerExample(String xmlFile) {
		// The constructor already loads the tree. explore loads it again and sets the button
		// visibility. Passing false keeps this file out of the saved current-tree state.
		outliner = new Outliner(xmlFile, this, null, false, System.getProperty("java.io.tmpdir") + "/outliner-state", true);
		outliner.explore(xmlFile, null, false);
		frame.getContentPane().add(outliner);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(420, 360);
		frame.setVisible(true);
	}

	public static void main(String[] args) throws Exception {
		final String xmlFile;
		if(args.length > 0)
			xmlFile = args[0];
		else {
			File copy = new File(System.getProperty("java.io.tmpdir"), "outliner-sample.opml");
			// The resource is looked up in this class's package.
			InputStream in = OutlinerExample.class.getResourceAsStream("sample.opml");
			// Replacing the copy means each run starts from the sample and drops edits made in
			// earlier runs.
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			in.close();
			xmlFile = copy.getPath();
		}
		// The frame is built on the event dispatch thread. xmlFile is final so the anonymous class
		// can read it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new OutlinerExample(xmlFile);
			}
		});
	}

	public JFrame getFrame() { return frame; }
	/**
	 * Unlike the first open, a tree opened by the host is saved as the current tree.
	 */
	public void explore(String url) { outliner.explore(url, null, true); }
	public void loadUrl(String url) { System.out.println("open " + url); }
	public void loadWebUrl(String url) { System.out.println("open " + url); }
	public void updateBookmarks() { }
	public void updateBookmarksMenus() { }
	/**
	 * Every drop is refused, so nothing can be dragged into the example.
	 */
	public void drop(DropTargetDropEvent dtde) { dtde.rejectDrop(); }
	public void dragEnter(DropTargetDragEvent dtde) { }
	public void dragExit(DropTargetEvent dte) { }
	public void dragOver(DropTargetDragEvent dtde) { }
	public void dropActionChanged(DropTargetDragEvent dtde) { }
	public void keyPressed(KeyEvent ke) { }
}
