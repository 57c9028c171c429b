package org.torvenor.dpc.gui;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

/**
 * A set of check boxes in two columns, each standing for a value.
 */
public class JCheckBoxes extends JPanel {

	static final int ROW_HEIGHT = 22;

	ArrayList values;
	ArrayList boxes = new ArrayList();

	/**
	 * @param values the value of each box
	 * @param labels the label of each box
	 * @param xposLeft the left column's x position
	 * @param xposRight the right column's x position
	 * @param changelistener told of every change, may be null
	 */
	public JCheckBoxes(ArrayList values, ArrayList labels, int xposLeft, int xposRight, ChangeListener changelistener) {
		// With a null layout each box is placed by hand, so the preferred size has to be computed
		// here as well.
		super(null);
		this.values = values;
		setOpaque(false);
		int width = 0;
		// labels must have at least as many entries as values, since index i of each forms box i.
		for(int i = 0; i < values.size(); i++) {
			JCheckBox box = new JCheckBox((String)labels.get(i));
			box.setOpaque(false);
			if(changelistener != null)
				box.addChangeListener(changelistener);
			Dimension size = box.getPreferredSize();
			// Even indexes go left and odd ones right, with row i/2. For 5 values the rows are
			// 0,0,1,1,2, and the height is (5+1)/2*22 = 66.
			int x = (i % 2 == 0) ? xposLeft : xposRight;
			box.setBounds(x, (i / 2) * ROW_HEIGHT, size.width, size.height);
			width = Math.max(width, x + size.width);
			boxes.add(box);
			add(box);
		}
		setPreferredSize(new Dimension(width, ((values.size() + 1) / 2) * ROW_HEIGHT));
	}

	/** @return true when the box of the value is checked */
	public boolean isSelected(String value) {
		// A value not in the list, compared with equals, counts as unchecked.
		int index = values.indexOf(value);
		return index >= 0 && ((JCheckBox)boxes.get(index)).isSelected();
	}

	/** @return the values of the checked boxes */
	public ArrayList getSelectedValues() {
		ArrayList selected = new ArrayList();
		for(int i = 0; i < boxes.size(); i++)
			if(((JCheckBox)boxes.get(i)).isSelected())
				selected.add(values.get(i));
		return selected;
	}
}
