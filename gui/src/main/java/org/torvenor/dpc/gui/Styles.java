package org.torvenor.dpc.gui;

import java.awt.Component;
import java.awt.Font;

/**
 * The look shared by the editors' buttons, combos and tooltips.
 */
public class Styles {

	public static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);

	/**
	 * Gives the component the shared font.
	 * @return the same component
	 */
	public static Component styledComponent(Component component) {
		// Only the font changes. Margins and borders are left to the caller.
		component.setFont(FONT);
		return component;
	}

	/**
	 * @return the text as HTML in the shared font, for labels and tooltips
	 */
	public static String markup(String text) {
		// The text goes in unescaped, so tags such as "<br>" take effect.
		return "<html><body style='font-family: sans-serif; font-size: 11px'>" + text + "</body></html>";
	}
}
