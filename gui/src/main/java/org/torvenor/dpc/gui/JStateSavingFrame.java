package org.torvenor.dpc.gui;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A frame that comes back where the user left it: its bounds are saved under a state file when it
 * is shut down and restored when it is made again.
 */
public class JStateSavingFrame {

	String stateFile;
	JFrame frame;
	Rectangle savedBounds;

	public JStateSavingFrame(String stateFile, String title) {
		this.stateFile = stateFile;
		frame = new JFrame(title);
		// Swing doesn't close the frame itself; closing goes through shutDown so the bounds are
		// saved first.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				shutDown();
			}
		});
		// Saved bounds win over the defaults set later; only when none were saved do
		// setDefaultSize and setDefaultPosition apply.
		savedBounds = (Rectangle)UserStateDirectoryBase.getUserSerializedObject(stateFile);
		if(savedBounds != null)
			frame.setBounds(savedBounds);
	}

	/**
	 * @return the frame, or null once it has been shut down
	 */
	public JFrame getFrame() {
		return frame;
	}

	/** The size used when no bounds were saved. */
	public void setDefaultSize(int width, int height) {
		if(savedBounds == null && frame != null)
			frame.setSize(width, height);
	}

	/** The position used when no bounds were saved. */
	public void setDefaultPosition(int x, int y) {
		if(savedBounds == null && frame != null)
			frame.setLocation(x, y);
	}

	/** Saves the frame's bounds and disposes of it. */
	public void shutDown() {
		if(frame == null)
			return;
		UserStateDirectoryBase.putUserSerializedObject(stateFile, frame.getBounds());
		frame.dispose();
		// Once the frame is null, a second shutDown and the default setters do nothing.
		frame = null;
	}
}
