package org.torvenor.dpc.gui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The attributes table; it has no image of its own here, so it paints as a plain table.
 */
public class JTableWithBackgroundImage extends JTable {

	/**
	 * The table is built over the given model just as a JTable would be.
	 */
	public JTableWithBackgroundImage(TableModel model) {
		super(model);
	}
}
