package org.torvenor.dpc.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLDocument;

/**
 * A form of labelled rows in a frame that keeps its bounds: the rows are added first, then
 * buildEditor lays them out. The form keeps no data of its own; callers read its inputs.
 */
public class JFormDataEditor implements FormDataEditor {

	JStateSavingFrame ssFrame;
	int padding;
	String userStateDirectory = null;
	Font font = Styles.FONT;
	int labelWidth = 110;
	String textStyles = null;
	Color inputsBackground = null;
	/**
	 * Kept in the order added, which is also the layout order. Names need not be unique: findRow
	 * returns the first match and lastRow the last.
	 */
	ArrayList rows = new ArrayList();
	HashMap groupSizes = new HashMap();
	/**
	 * The input is preferred over its wrapper, so for a scrolled text area this is the area and
	 * not its scroll pane.
	 */
	Component lastAdded = null;
	JScrollPane scrollPane = null;

	/** One row of the form. */
	static class Row {
		String name;
		Component component;   // what is laid out
		Component input;       // what holds the value, null for text
		String label;
		String group;
		boolean expand;
		String html;
		String initialValue;
		boolean wrap;
		JLabel labelComponent;
	}

	/**
	 * @param title the frame's title
	 * @param stateFile where the frame's bounds are kept
	 * @param padding the space around each row
	 * @param width the frame's width when no bounds were kept
	 * @param height the frame's height when no bounds were kept
	 * @param x the frame's x position when no bounds were kept
	 * @param y the frame's y position when no bounds were kept
	 */
	public JFormDataEditor(String title, String stateFile, int padding, int width, int height, int x, int y) {
		this.padding = padding;
		ssFrame = new JStateSavingFrame(stateFile, title);
		ssFrame.setDefaultSize(width, height);
		ssFrame.setDefaultPosition(x, y);
	}

	public void setUserStateDirectory(String userStateDirectory) {
		this.userStateDirectory = userStateDirectory;
	}

	public void setFont(Font ft) {
		font = ft;
	}

	public JFrame getFrame() {
		return ssFrame.getFrame();
	}

	public void setLeftAlignedLabelWidth(int w) {
		labelWidth = w;
	}

	public void setGroupSize(String group, Dimension sz) {
		groupSizes.put(group, sz);
	}

	public Dimension getWindowSize() {
		return getFrame() == null ? null : getFrame().getSize();
	}

	Row addRow(String name, Component component, Component input, String labelText, String description,
			String group, boolean expand, String initialValue) {
		Row row = new Row();
		row.name = name;
		row.component = component;
		row.input = input;
		row.label = labelText;
		row.group = group;
		row.expand = expand;
		row.initialValue = initialValue;
		// The tooltip goes on the input, not on any scroll pane around it.
		if(input instanceof JComponent && description != null && description.length() > 0)
			((JComponent)input).setToolTipText(description);
		rows.add(row);
		lastAdded = input != null ? input : component;
		return row;
	}

	Row findRow(String name) {
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			Row row = (Row)i.next();
			if(row.name.equals(name))
				return row;
		}
		return null;
	}

	Row lastRow(String name) {
		for(int i = rows.size() - 1; i >= 0; i--)
			if(((Row)rows.get(i)).name.equals(name))
				return (Row)rows.get(i);
		return null;
	}

	public JTextField addJTextField(String name, String labelText, String intialFieldValue, String description) {
		return addJTextField(name, labelText, intialFieldValue, description, true);
	}

	public JTextField addJTextField(String name, String labelText, String intialFieldValue, String description, boolean editable) {
		// The initial value is kept so that setTextFieldInitialValues can restore it and changed()
		// can compare against it.
		JTextField field = new JTextField(intialFieldValue);
		field.setEditable(editable);
		addRow(name, field, field, labelText, description, null, true, intialFieldValue);
		return field;
	}

	public Component addComponent(String name, Component component, String labelText, String description, String group, boolean expand) {
		addRow(name, component, component, labelText, description, group, expand, null);
		return component;
	}

	public Component addComponent(String name, Component component) {
		return addComponent(name, component, "", "", null, false);
	}

	public String getHtmlHeader() {
		return "<html><head>" + (textStyles == null ? "" :
			"<link rel='stylesheet' type='text/css' href='" + textStyles + "'>") + "</head><body>";
	}

	public Component addToggleComponent(String name, final JComponent imgComponent, String labelText,
			String description, final int numStates, final boolean enabled) {
		// numStates must be at least 1, or a click divides by zero. With 3, clicks give 0, 1, 2,
		// 0.
		imgComponent.putClientProperty("state", Integer.valueOf(0));
		imgComponent.setEnabled(enabled);
		imgComponent.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The listener still fires while the component is disabled, so this check is what
				// blocks the state change.
				if(!imgComponent.isEnabled())
					return;
				int state = ((Integer)imgComponent.getClientProperty("state")).intValue();
				imgComponent.putClientProperty("state", Integer.valueOf((state + 1) % numStates));
				imgComponent.repaint();
			}
		});
		addRow(name, imgComponent, imgComponent, labelText, description, null, false, null);
		return imgComponent;
	}

	public Component addToggleComponent(String name, JComponent imgComponent, String labelText, String description, int numStates) {
		return addToggleComponent(name, imgComponent, labelText, description, numStates, true);
	}

	public Component getLastAddedComponent() {
		return lastAdded;
	}

	public JTextArea addJTextAreaScrollable(String name, String labelText, String intialFieldValue, String description) {
		JTextArea area = new JTextArea(intialFieldValue, 4, 20);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		// The scroll pane is what is laid out, while the area holds the value and gets the font
		// and tooltip.
		addRow(name, new JScrollPane(area), area, labelText, description, null, true, intialFieldValue);
		return area;
	}

	public JEditorPane addJEditorPaneScrollable(String name, String labelText, String intialFieldValue, String description) {
		JEditorPane pane = new JEditorPane("text/html", intialFieldValue);
		JScrollPane scroll = new JScrollPane(pane);
		scroll.setPreferredSize(new Dimension(200, 80));
		addRow(name, scroll, pane, labelText, description, null, true, intialFieldValue);
		return pane;
	}

	public Component addJComboBox(String name, String labelText, String intialValue, ArrayList options, String description) {
		JComboBox combo = (JComboBox)Styles.styledComponent(new JComboBox(options.toArray()));
		// No initial value is stored for a combo, so changed() never looks at combos.
		combo.setSelectedItem(intialValue);
		addRow(name, combo, combo, labelText, description, null, false, null);
		return combo;
	}

	public JCheckBoxes addJCheckBoxes(String name, String labelText, String description, ArrayList values,
			ArrayList labels, int xposLeft, int xposRight, ChangeListener changelistener) {
		JCheckBoxes boxes = new JCheckBoxes(values, labels, xposLeft, xposRight, changelistener);
		addRow(name, boxes, boxes, labelText, description, null, false, null);
		return boxes;
	}

	public void addText(String name, String html) {
		JEditorPane pane = new JEditorPane();
		pane.setContentType("text/html");
		pane.setEditable(false);
		pane.setOpaque(false);
		// Only the html is kept here. The pane is filled in buildEditor, because its width depends
		// on the frame.
		addRow(name, pane, null, "", "", null, true, null).html = html;
	}

	/** Wraps the html of the text element last added under the name in a div of class wrap. */
	public void addWrap(String name) {
		// Takes effect only if called after addText for this name and before buildEditor.
		Row row = lastRow(name);
		if(row != null)
			row.wrap = true;
	}

	/**
	 * Applies to the first row with the name. If that row has a group with a size set, buildEditor
	 * overrides this.
	 */
	public void setSize(String name, int xsize, int ysize) {
		Row row = findRow(name);
		if(row != null)
			row.component.setPreferredSize(new Dimension(xsize, ysize));
	}

	public void setFieldLabel(String name, String labelText) {
		Row row = findRow(name);
		if(row == null)
			return;
		row.label = labelText;
		// labelComponent exists only after buildEditor. Before that, only the stored text changes,
		// and it is used when the label is built.
		if(row.labelComponent != null)
			row.labelComponent.setText(labelText);
	}

	public void setSizeMaximum(String name, int xsize, int ysize) {
		Row row = findRow(name);
		if(row != null)
			row.component.setMaximumSize(new Dimension(xsize, ysize));
	}

	public void setSizeMinimum(String name, int xsize, int ysize) {
		Row row = findRow(name);
		if(row != null)
			row.component.setMinimumSize(new Dimension(xsize, ysize));
	}

	public void setInputsBackgroundColor(Color clr) {
		inputsBackground = clr;
	}

	/** Lays the rows out in the frame, labels on the left; rows without a label span the form. */
	public void buildEditor() {
		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(padding, padding, padding, padding));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(padding / 2, padding / 2, padding / 2, padding / 2);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridy = 0;
		for(Iterator i = rows.iterator(); i.hasNext(); c.gridy++) {
			Row row = (Row)i.next();
			if(row.html != null) {
				// The html tags are stripped because setHtml adds its own wrapper.
				String html = row.html.replaceAll("(?i)</?html>", "");
				setHtml((JEditorPane)row.component, row.wrap ? "<div class='wrap'>" + html + "</div>" : html);
			}
			// Editor panes keep their own background, and only plain text inputs are recoloured.
			if(row.input instanceof JTextComponent && !(row.input instanceof JEditorPane) && inputsBackground != null)
				row.input.setBackground(inputsBackground);
			if(row.input != null)
				row.input.setFont(font);
			if(row.group != null && groupSizes.get(row.group) != null)
				row.component.setPreferredSize((Dimension)groupSizes.get(row.group));
			boolean labelled = row.label != null && row.label.length() > 0;
			if(labelled) {
				Box label = leftAlignedLabel(row.name, row.label);
				// leftAlignedLabel puts the JLabel first in its box.
				row.labelComponent = (JLabel)label.getComponent(0);
				c.gridx = 0;
				c.gridwidth = 1;
				c.weightx = 0;
				c.fill = GridBagConstraints.NONE;
				form.add(label, c);
			}
			c.gridx = labelled ? 1 : 0;
			c.gridwidth = labelled ? 1 : 2;
			c.weightx = 1;
			c.fill = row.expand ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
			form.add(row.component, c);
		}
		// gridy is now one past the last row. The glue there takes all extra height, so the rows
		// stay at the top.
		c.weighty = 1;
		form.add(Box.createGlue(), c);
		scrollPane = new JScrollPane(form);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Call this only once: each call adds another scroll pane to the content pane.
		getFrame().getContentPane().setLayout(new BoxLayout(getFrame().getContentPane(), BoxLayout.PAGE_AXIS));
		getFrame().getContentPane().add(scrollPane);
	}

	void setHtml(JEditorPane pane, String html) {
		if(textStyles != null)
			try {
				((HTMLDocument)pane.getDocument()).getStyleSheet().importStyleSheet(new URL(textStyles));
			} catch(Exception e) {
				e.printStackTrace();
			}
		pane.setText("<html><body>" + html + "</body></html>");
		// wrapped to the frame's width, so the form needs no horizontal scrolling
		int width = getFrame().getWidth() - 4 * padding - 24;
		// The pane is sized to the width first with an unbounded height, so the preferred height
		// read next fits the wrapped text.
		pane.setSize(new Dimension(width, Short.MAX_VALUE));
		pane.setPreferredSize(new Dimension(width, pane.getPreferredSize().height));
	}

	public void resetScrollbar() {
		if(scrollPane != null)
			scrollPane.getVerticalScrollBar().setValue(0);
	}

	/**
	 * Only text inputs are reset. Combos, toggles and check boxes keep their current state.
	 */
	public void setTextFieldInitialValues() {
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			Row row = (Row)i.next();
			if(row.input instanceof JTextComponent && row.initialValue != null)
				((JTextComponent)row.input).setText(row.initialValue);
		}
	}

	/**
	 * @return the value of the first input added under the name: a text input's text, a combo's
	 *         choice, or for check boxes whether the box of the value key is checked (the checked
	 *         values, comma separated, when key is empty); null when there is no such input
	 */
	public String getInputValue(String name, String key) {
		Row row = findRow(name);
		if(row == null || row.input == null)
			return null;
		if(row.input instanceof JTextComponent)
			return ((JTextComponent)row.input).getText();
		if(row.input instanceof JComboBox)
			return String.valueOf(((JComboBox)row.input).getSelectedItem());
		if(row.input instanceof JCheckBoxes) {
			JCheckBoxes boxes = (JCheckBoxes)row.input;
			if(key != null && key.length() > 0)
				return String.valueOf(boxes.isSelected(key));
			// The box values must be strings for the join to work.
			return String.join(",", boxes.getSelectedValues());
		}
		return null;
	}

	public void setTextStyles(String s) {
		textStyles = s;
	}

	public Box leftAlignedLabel(String name, String labelText) {
		Box box = Box.createHorizontalBox();
		JLabel label = new JLabelAntiAliased(labelText);
		label.setFont(font);
		box.add(label);
		box.add(Box.createHorizontalGlue());
		box.setPreferredSize(new Dimension(labelWidth, label.getPreferredSize().height));
		return box;
	}

	/** Closes the form: it holds no data of its own, so there is nothing to save first. */
	public void shutDown() {
		shutDown(true);
	}

	/**
	 * @param sure if false, and an input differs from its initial value, the user is asked first
	 *        and may keep the form open
	 */
	public void shutDown(boolean sure) {
		// A null frame means the form is already closed.
		if(getFrame() == null)
			return;
		// Only text inputs with an initial value count as changes, so the prompt never appears for
		// combos, toggles or check boxes alone.
		if(!sure && changed() && JOptionPane.showConfirmDialog(getFrame(), "Close and discard the changes?",
				getFrame().getTitle(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;
		ssFrame.shutDown();
	}

	boolean changed() {
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			Row row = (Row)i.next();
			if(row.input instanceof JTextComponent && row.initialValue != null
					&& !((JTextComponent)row.input).getText().equals(row.initialValue))
				return true;
		}
		return false;
	}
}
