/*
 * Paints a button, built from an action, with its text anti-aliased.
 */
package org.torvenor.dpc.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button whose text is drawn anti-aliased.
 */
public class JButtonAntiAliased extends JButton {

	public JButtonAntiAliased(Action action) {
		super(action);
	}

	protected void paintComponent(Graphics g) {
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// The hint is set before this call so that the inherited painting draws the text with it.
		super.paintComponent(g);
	}
}
