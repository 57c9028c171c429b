package org.torvenor.dpc.gui.laf;

import java.awt.Insets;

/**
 * Measures of the application's look.
 */
public class TorvenorLookAndFeel {

	/** Margins of the dialogs' text buttons. */
	public static final Insets BUTTON_INSETS = new Insets(2, 6, 2, 6);
}
