package org.torvenor.dpc.gui;

/**
 * The editors' text sizes.
 */
public class JDataEditor {

	public static final int DEFAULT_TEXT_SIZE = 12;

	/**
	 * @param cssSize a CSS font size as the text-size setting saves it, e.g. "12px", "10pt" or
	 *        "small"; null when nothing is saved
	 * @return the Swing point size for it, the default when it is null or not understood
	 */
	public static int swingTextSizeOf(String cssSize) {
		if(cssSize == null)
			return DEFAULT_TEXT_SIZE;
		String size = cssSize.trim().toLowerCase();
		String[] names = {"xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large"};
		// Parallel to names. Any other keyword falls through to the number parse.
		int[] sizes = {9, 10, 11, 12, 14, 16, 20};
		for(int i = 0; i < names.length; i++)
			if(size.equals(names[i]))
				return sizes[i];
		try {
			if(size.endsWith("px") || size.endsWith("pt"))
				size = size.substring(0, size.length() - 2);
			// Px and pt are both taken as the same number. "10.5pt" rounds to 11, and a unit such
			// as "1.2em" fails the parse and gives 12.
			return Math.round(Float.parseFloat(size.trim()));
		} catch(NumberFormatException e) {
			return DEFAULT_TEXT_SIZE;
		}
	}
}
