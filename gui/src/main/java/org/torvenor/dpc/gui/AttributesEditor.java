/*
 * Shows the selected outline entry's attributes as an editable two-column name/value table in a
 * shared window and writes the edited lists back to the tree when Done is pressed. The table model
 * fills the parallel lists names and values from the entry. Edits go into those same lists. A
 * selection listener rebuilds both column editors each time a row is selected. The name editor is
 * a combo box whose choices depend on the outline's namespace. DoneAction commits any open edit
 * and hands both lists to the tree before the window is shut down.
 */
package org.torvenor.dpc.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 *  GUI for viewing and editing the properties of the currently selected entry
 *  through prioprietary properties dialogs.
 *
 *
 */
public class AttributesEditor {
	/**
	 * Shared by every instance: the window is created once and its content is rebuilt by each new
	 * editor.
	 */
	static JStateSavingFrame ssFrame = null;

	MutableTree tree = null;
	TreePath path = null;
	/**
	 * Parallel to values: index i in both lists is table row i, so they are only changed together.
	 */
	ArrayList names = new ArrayList();
	ArrayList values = new ArrayList();
	JTable table;

	static final Color ROW_EVEN = new Color(255, 255, 255);
	static final Color ROW_ODD = new Color(242, 243, 255);
	static final Color COMBO_BACK = new Color(255, 255, 255);

	String attType;
	final OurComboBoxRenderer comboRenderer = new OurComboBoxRenderer();
	/**
	 * Names whose cells refuse editing; filled with "text" and "type" by the constructor.
	 */
	static HashMap nonEditableNames = new HashMap();
	static String[] comboTooltips = null;

	// attribute names and descriptions thereof
	static final String[] subscriptionsRequiredNames = {"text", "type"};
	static final String[] subscriptionsRequiredNamesDescribed = {
		"The label seen on screen",
		"The type of outline entry (feed XML format, \"link,\" \"include\" or \"group\")"
	};
	static final String[] subscriptionsOptionalNames = {
		"",
		"xmlUrl",
		"htmlUrl",
		"title",
		"description",
		"url"
	};
	static final String[] subscriptionsOptionalNamesDescribed = {
		"",
		"The address of a Web feed",
		"The address of a Web feed's HTML view",
		"The title of a feed",
		"The description of a Web feed, resource, or outline grouping",
		"The address of a Web page or OPML include source"
	};
	static final String[] subscriptionsOptionalValuesForType = {
		"rss",
		"rdf",
		"atom",
		"link",
		"include",
		"group"
	};
	static final String[] subscriptionsOptionalValuesForTypeDescribed = {
		"Really Simply Syndication",
		"Resource Description Framework",
		"Atom",
		"A link to a Web address",
		"A dynamic include of another OPML source",
		"Outline grouping"
	};

	static final String[] treesOptionalNames = {
		"",
		"description",
		"target",
		"onClick",
		"onMouseOver",
		"onMouseOut",
		"style",
		"class",
		"id"
	};
	static final String[] treesOptionalNamesDescribed = {
		"",
		"Tooltip popup text",
		"Link target, i.e. '_blank'",
		"Script to execute upon link click",
		"Script to execute upon cursor hover",
		"Script to execute upon cursor hover exit",
		"CSS style(s)",
		"CSS class name(s)",
		"Document Object Model (DOM) identifier"
	};
	static final String[] groupsOptionalNames = {
		"",
		"description"
	};
	static final String[] groupsOptionalNamesDescribed = {
		"",
		"Tooltip popup text (can be a URL)"
	};

	/**
	 * Constructor builds Swing components and lays them out
	 *
	 *@param  tree  the tree to dynamically configure
	 */
	public AttributesEditor(MutableTree tree, String attType) {
		// Put again on each construction; the map keys make the repeat harmless.
		nonEditableNames.put("text",new Boolean(true));
		nonEditableNames.put("type",new Boolean(true));
		this.tree = tree;
		this.attType = attType;
		// The selection is captured once, so Done writes to this entry even if the tree selection
		// moves afterwards.
		path = tree.getSelectionPath();

		// Reuses the existing window unless it was never made or its frame is gone.
		if(ssFrame == null || ssFrame.getFrame() == null)
			ssFrame = new JStateSavingFrame(
				"state/attributesEditorBounds",
				"Edit "+attType+" attributes"
			);
		((JComponent)ssFrame.getFrame().getContentPane()).setOpaque(false);
		ssFrame.setDefaultSize(540, 200);
		ssFrame.setDefaultPosition(300, 174);
		ssFrame.getFrame().setIconImage(new ImageIcon(
			UserStateDirectoryBase.getAppBase()+"templates/icon_properties_editable.gif"
		).getImage());

		// set up AttributesTableModel, AttributesRenderer and the Table
		this.table = new JTableWithBackgroundImage(new AttributesTableModel());
		table.setShowGrid(false);
		// Set the renderers
		AttributesRenderer renderer = new AttributesRenderer();
		table.setRowMargin(0);
		// Row height is the user's stored text size plus 8 pixels of padding.
		table.setRowHeight(8 + JDataEditor.swingTextSizeOf(
			(String)UserStateDirectoryBase.getUserSerializedObject(
				"state/textSize.dat"
			)
		));
		TableColumnModel colModel = table.getColumnModel();
		TableColumn column = colModel.getColumn(0);
		column.setHeaderValue("Name");
		column.setMaxWidth(128);
		// Equal min and max fix the Name column at 128 pixels; Value takes the remaining width.
		column.setMinWidth(128);
		column.setCellRenderer(renderer);
		column = colModel.getColumn(1);
		column.setHeaderValue("Value");
		column.setCellRenderer(renderer);

		// add listener for selection changes to select required values to edit
		SelectionListener listener = new SelectionListener(table);
		// Listening on both the row and the column selection models means a move between cells in
		// the same row also rebuilds the editors.
		table.getSelectionModel().addListSelectionListener(listener);
		table.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		// build the scrollpane
		JScrollPane scrollpane = new JScrollPane(table);

		// make a nav bar to add
		JPanel navBar = new JPanel(new BorderLayout());
		navBar.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));

		// construct an actionlistener and nav buttons
		DoneAction da = new DoneAction(
			"Done",
			new ImageIcon(UserStateDirectoryBase.getAppBase()+"templates/icon_done.gif")
		);
		JButton doneButton = (JButton)Styles.styledComponent(new JButtonAntiAliased(da));
		navBar.add(doneButton,BorderLayout.EAST);

		ssFrame.getFrame().getContentPane().setLayout(new BorderLayout());
		// Clears the previous editor's table and bar from the reused frame before adding this
		// one's.
		ssFrame.getFrame().getContentPane().removeAll();
		ssFrame.getFrame().getContentPane().add(scrollpane,BorderLayout.CENTER);
		ssFrame.getFrame().getContentPane().add(navBar,BorderLayout.SOUTH);
		ssFrame.getFrame().setVisible(true);
	}

	/**
	 * Holds no rows of its own; it reads and writes the outer names and values lists.
	 */
	class AttributesTableModel extends AbstractTableModel {
		JTree tree = null;
		
		public AttributesTableModel() {
			super();
			// if we have selected an OTag, then report its name and value attributes
			if(path != null) {
				DefaultMutableTreeNode sel = 
					(DefaultMutableTreeNode)path.getLastPathComponent();
				if(sel.getUserObject() instanceof OTag) {
					String textAtt;
					OTag pe = (OTag)sel.getUserObject();
					HashMap atts;
					// use the first name|value to show the outline title
					if(sel.isRoot()) {
						names.add("title");
						values.add(pe.getTree().handler.title);
						atts = pe.getTree().handler.getHeadExtendedElementMap();
					}else
						atts = pe.getAttributesMap();

					// Well-known attributes come first in a fixed order (text, type, xmlUrl, url,
					// then title for non-root), each only if present.
					if((textAtt = (String)atts.get("text")) != null)
						{names.add("text"); values.add(textAtt);}
					if((textAtt = (String)atts.get("type")) != null)
						{names.add("type"); values.add(textAtt);}
					if((textAtt = (String)atts.get("xmlUrl")) != null)
						{names.add("xmlUrl"); values.add(textAtt);}
					if((textAtt = (String)atts.get("url")) != null)
						{names.add("url"); values.add(textAtt);}
					if(!sel.isRoot())
						if((textAtt = (String)atts.get("title")) != null)
							{names.add("title"); values.add(textAtt);}

					// list the remaining attributes, plus one empty row for adding new values
					Set s = atts.keySet();
					// The remaining keys follow in HashMap order, which is unspecified; xmlns:
					// declarations and the five keys above are left out.
					Iterator i = s.iterator();
					while(i.hasNext()) {
						String key = (String)i.next();
						if(!(key.startsWith("xmlns:") ||
							key.equals("text") || key.equals("title") || key.equals("xmlUrl") ||
							key.equals("url") || key.equals("type")))
						{
							names.add(key);
							values.add((String)atts.get(key));
						}
					}
					// The trailing blank row is where a new attribute name is typed.
					addRow(false);
				}
			}
		}
		private void addRow(boolean update) {
			names.add("");
			values.add("");
			// With update true the UI is refreshed, so a row added during editing shows at once.
			fireTableCellUpdated(names.size()-1, values.size()-1);
			if(update)
				table.updateUI();
		}
		/**
		 *  Gets the value of the cell: the attribute name in column 0, its value in column 1.
		 *
		 *@param  row  the row index
		 *@param  col  the column index
		 *@return      The ValueAt value
		 */
		public Object getValueAt(int row, int col) {
			switch (col) {
				// The trailing space is part of the displayed name; code that reads names back
				// through the table trims it off.
				case 0: return names.get(row) + " ";
				case 1: return values.get(row); 
				default: return null;
			}
		}
		/**
		 *  Gets the rowCount attribute of the AttributesTableModel object
		 *
		 *@return    The rowCount value
		 */
		public int getRowCount() {
			return names.size();
		}
		/**
		 *  Gets the columnCount attribute of the AttributesTableModel object
		 *
		 *@return    The columnCount value
		 */
		public int getColumnCount() {
			return 2;
		}

		public void setValueAt(Object aValue, int row, int column) {
			// Stored trimmed, so the display's trailing space never ends up in the lists.
			aValue = ((String)aValue).trim();
			if(column == 0) {
				names.remove(row);
				names.add(row, aValue);
			}else {
				values.remove(row);
				values.add(row, aValue);
			}
			// if this is the last empty row and we don't have another empty row, add another
			if(row == names.size()-1 && !hasEmptyRow())
				addRow(true);
			fireTableCellUpdated(row, column);
		}
		public boolean hasEmptyRow() {
			// Reads through the table rather than the list, hence the trim of the appended space.
			for(int i = 0; i < table.getRowCount(); i++)
				if(((String)table.getValueAt(i,0)).trim().equals(""))
					return true;
			return false;
		}
		public boolean isCellEditable(int row, int col) {
			// Checks the cell's own text, so a cell showing "text" or "type" cannot be edited.
			String val = (String)table.getValueAt(row, col);
			if(nonEditableNames.get(val.trim()) != null)
				return false;
			return true;
		}
	}
	/**
	 *  Renderer for tooltips
	 *
	 */
	class AttributesRenderer extends DefaultTableCellRenderer {
		public AttributesRenderer() {
			super();
		}
		public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int col
		) {
			// Renders each cell as HTML using the shared stylesheet and the stored text size. The
			// value is inserted into the body unchanged.
			JLabel cellLabel = new JLabelAntiAliased(
				"<html><head>"+
						"<link rel='stylesheet' type='text/css' href='file:" + UserStateDirectoryBase.getAppBase() +
						"shared/torvenor_styles_screen.css'>" +
						"<style type='text/css'>BODY { margin: 0px; padding: 0px; font-family: arial, helvetica; " +
								"font-size: " + UserStateDirectoryBase.getUserSerializedObject(
									"state/textSize.dat") + "; font-weight: normal; margin-left: 4px; }</style>" +
								"</head><body>" + value + "</body></html>"
			);
			cellLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
			cellLabel.setOpaque(true);
			// A focused cell takes selection colours and even rows are white. Odd rows are left
			// non-opaque so whatever the table paints behind them shows through.
			if(hasFocus) {
				// current row/cell is selected
				cellLabel.setBackground(table.getSelectionBackground());
				cellLabel.setForeground(table.getSelectionForeground());
			}else if(row % 2 == 0) {
				cellLabel.setBackground(ROW_EVEN);
			}else
				cellLabel.setOpaque(false);
			// On first column, use possible names as tooltips when names match
			if(col == 0) {
				String[] requiredStrings = subscriptionsRequiredNames;
				String[] optionalStrings = subscriptionsOptionalNames;
				String[] requiredStringsDescribed = subscriptionsRequiredNamesDescribed;
				String[] optionalStringsDescribed = subscriptionsOptionalNamesDescribed;
				for(int i = 0; i < optionalStrings.length; i++)
					if(((String)value).trim().equals(optionalStrings[i]) && !optionalStrings[i].equals(""))
						cellLabel.setToolTipText(optionalStringsDescribed[i]);
				for(int i = 0; i < requiredStrings.length; i++)
					if(((String)value).trim().equals(requiredStrings[i])) {
						cellLabel.setForeground(Color.RED);
						if(!requiredStrings[i].equals("")) {
							cellLabel.setToolTipText(requiredStringsDescribed[i]);
						}
					}
			}
			return cellLabel;
		}
	}

	class DoneAction extends AbstractAction {
		public DoneAction(String text, Icon icon) {
			super(text, icon);
		}
		/**
		 * Stopping the edit first runs setValueAt, so text still being typed is in the lists
		 * before they are passed on.
		 */
		public void actionPerformed(ActionEvent e) {
			if(table.isEditing() && table.getCellEditor() != null) 
				table.getCellEditor().stopCellEditing();
			tree.setEntryAttributes(path, names, values);
			ssFrame.shutDown();
		}
	}

	public class SelectionListener implements ListSelectionListener {
		JTable table;

		SelectionListener(JTable table) {
			this.table = table;
		}
		public void valueChanged(ListSelectionEvent e) {
			// Both editors are replaced on each selection change, so the name choices reflect
			// names already used in other rows.
			int rowSelected = table.getSelectedRow();
			int colSelected = table.getSelectedColumn();
			if(rowSelected > -1) {
				String valueName = table.getValueAt(rowSelected,0).toString();
				String valueValue = table.getValueAt(rowSelected,1).toString();
				Component nameEdit = getNameEditor(valueName);
				DefaultCellEditor nameEditor = null;
				if(nameEdit instanceof JTextField)
					nameEditor = new DefaultCellEditor((JTextField)nameEdit);
				else if(nameEdit instanceof JComboBox)
					nameEditor = new DefaultCellEditor((JComboBox)nameEdit);
				// Two clicks start editing, so a single click only selects and triggers this
				// rebuild.
				nameEditor.setClickCountToStart(2);
				Component valueEdit = getValueEditor(valueName,valueValue);
				DefaultCellEditor valueEditor = null;
				if(valueEdit instanceof JTextField)
					valueEditor = new DefaultCellEditor((JTextField)valueEdit);
				else if(valueEdit instanceof JComboBox)
					valueEditor = new DefaultCellEditor((JComboBox)valueEdit);
				valueEditor.setClickCountToStart(2);

				TableColumnModel colModel = table.getColumnModel();
				TableColumn column = colModel.getColumn(0);
				column.setCellEditor(nameEditor);
				column = colModel.getColumn(1);
				column.setCellEditor(valueEditor);
				// Focus goes to the editor of whichever column was clicked.
				if(colSelected == 0)
					((JComponent)nameEdit).requestFocus();
				else
					((JComponent)valueEdit).requestFocus();
			}

		}
		/**
		 * Return a component (combobox) containing an editor for the optional preset attribute names
		 */
		private Component getNameEditor(String value) {
			JComboBox combo = null;

			// The namespace string from the handler is compared with two fixed declarations: the
			// first selects the tree names, the second the group names, and anything else the
			// subscription names.
			if(tree.handler.getOpmlNamespace().equals(" xmlns:${EXTENDED_NAMESPACE}=\"http://www.torvenor.org/Metadata/ui/trees\""))
			{
				combo = getCombo(treesOptionalNames, treesOptionalNamesDescribed, value);
				comboTooltips = treesOptionalNamesDescribed;
			}
			else if(tree.handler.getOpmlNamespace().equals(" xmlns=\"http://www.torvenor.org/Metadata/opml\" \nxmlns:${EXTENDED_NAMESPACE}=\"http://www.torvenor.org/Metadata/ui/groups\" \n${EXTENDED_NAMESPACE}:schemaLocation=\"http://www.torvenor.org/Metadata/ui/groups \nhttp://www.torvenor.org/Metadata/ui/groups/1.0/groups.xsd\" \nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \nxsi:schemaLocation=\"http://www.torvenor.org/Metadata/opml \nhttp://www.torvenor.org/Metadata/opml/2.0/opml2.xsd\""))
			{
				combo = getCombo(groupsOptionalNames, groupsOptionalNamesDescribed, value);
				comboTooltips = groupsOptionalNamesDescribed;
			}
			else
			{
				combo = getCombo(subscriptionsOptionalNames, subscriptionsOptionalNamesDescribed, value);
				comboTooltips = subscriptionsOptionalNamesDescribed;
			}
			return combo;
		}

		private JComboBox getCombo(String[] fromStrings, String[] fromStringsTooltipText, String value)
		{
			// Example: rows text, type, xmlUrl and a blank row, with the blank row selected (value
			// ""). The items are "", htmlUrl, title, description and url. xmlUrl is left out
			// because another row uses it, and "" is selected.
			JComboBox combo = (JComboBox)Styles.styledComponent(new JComboBox());

			// add all combos as in List of allowed names but not in table data
			int selectedIndex = 0;
			for(int i = 0; i < fromStrings.length; i++) 
				if(!alreadyHasName(fromStrings[i],value.trim())) {
					combo.addItem( fromStrings[i]);
					// selectedIndex counts only added items, so it matches the combo position even
					// after skipped names.
					if(fromStrings[i].equals(value.trim()))
						combo.setSelectedIndex(selectedIndex);
					selectedIndex++;
				}
			// A name that is not in the list is offered too, so leaving the cell keeps it.
			if(!value.trim().equals(combo.getSelectedItem())) {
				combo.addItem(value.trim());
				combo.setSelectedItem(value.trim());
			}
			combo.setBackground(COMBO_BACK);
			combo.setRenderer(comboRenderer);
			return combo;
		}
		/**
		 * Check to see if the allowed name already exists elsewhere in the data
		 */
		private boolean alreadyHasName(String fromStringsList, String value) {
			// The row's own name and the blank choice are never treated as taken, so both stay
			// selectable.
			if(fromStringsList.equals(value) || fromStringsList.equals(""))
				return false;
			else {
				for(int i = 0; i < table.getRowCount(); i++)
					if(fromStringsList.equals(((String)table.getValueAt(i,0)).trim()))
						return true;
				return false;
			}
		}
		/**
		 * Return a component (texfield) containing an editor for the attribute values
		 */
		private Component getValueEditor(String name, String value) {
			// The value editor is always a plain text field in the user's text size; name and
			// value do not change it.
			JTextField text = new JTextField();
			int fontSize = JDataEditor.swingTextSizeOf(
				(String)UserStateDirectoryBase.getUserSerializedObject(
					"state/textSize.dat"
				)
			);
			text.setFont(new Font("Arial",Font.PLAIN,fontSize));
			return text;
		}
	}

	class OurComboBoxRenderer extends BasicComboBoxRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Plain list colouring with no HTML, so items show as bare text.
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setFont(list.getFont());
	 
			// Set the text based on the cell value
			setText((value == null) ? "" : value.toString());
	 
			// Return the component
			return this;
		}
	}
}
