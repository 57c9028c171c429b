package org.torvenor.dpc.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * An editable tree of an OPML outline: the root node is the head, the others the outline
 * elements, each holding an OTag. Edits are written back to the outline's file.
 */
public class MutableTree extends JTree {

	/** The outliner showing this tree, if any. */
	public Outliner outliner;
	/** The reader of the outline, holding its head. */
	public OpmlHandler handler;

	String xmlFile;
	ContainsOutliner app;
	String treeStateDir;
	boolean addUserName;
	boolean editor;
	DefaultTreeModel model;
	DefaultMutableTreeNode root;

	MutableTree(String xmlFile, ContainsOutliner app, OpmlHandler handler, String treeStateDir, boolean addUserName, boolean editor) {
		this.xmlFile = xmlFile;
		this.app = app;
		this.handler = handler;
		this.treeStateDir = treeStateDir;
		this.addUserName = addUserName;
		this.editor = editor;
		// The root label depends on the handler's title, so the handler is stored before the root
		// node is made.
		root = handler.getRootNode(this, rootLabel());
		// Editing the root's label sets the outline's title, and the shown label is rebuilt so the
		// user's name stays beside it. Other nodes take the new text as their text attribute.
		// Every edit is written at once.
		model = new DefaultTreeModel(root) {
			// an edited label becomes the entry's text
			public void valueForPathChanged(TreePath path, Object newValue) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
				OTag tag = (OTag)node.getUserObject();
				if(node.isRoot())
					MutableTree.this.handler.title = newValue.toString();
				else
					tag.setAttribute("text", newValue.toString());
				tag.setData(node.isRoot() ? rootLabel() : newValue.toString());
				nodeChanged(node);
				writeXML(false);
			}
		};
		setModel(model);
		addMouseListener(new PopupListener());
	}

	/**
	 * Reads an outline.
	 *
	 * @param xmlFile the OPML file's path, or an http(s) URL
	 * @param app the frame that holds the outliner
	 * @param icon the root's icon, null for the default
	 * @param noIcons true to show no icons
	 * @param treeStateDir the state folder where the expansion is kept, null to keep none
	 * @param addUserName true to show the user's name beside the title
	 * @return the tree, expanded as it was saved
	 * @throws Exception when the outline can't be read
	 */
	public static MutableTree getTree(String xmlFile, ContainsOutliner app, Icon icon, boolean noIcons,
			String treeStateDir, boolean addUserName) throws Exception {
		// Only the http and https prefixes count as web; anything else is opened as a file path.
		boolean web = xmlFile.startsWith("http:") || xmlFile.startsWith("https:");
		InputStream in = web ? new URL(xmlFile).openStream() : new FileInputStream(xmlFile);
		OpmlHandler handler;
		try {
			handler = new OpmlHandler(in);
		} finally {
			in.close();
		}
		// Only local files this process may write are editable; web outlines are read only.
		MutableTree tree = new MutableTree(xmlFile, app, handler, treeStateDir, addUserName,
			!web && new File(xmlFile).canWrite());
		tree.setCellRenderer(new OutlineRenderer(icon, noIcons));
		// Expansion is restored once the model is set, because it finds nodes by their child
		// indexes.
		tree.restoreExpansionState();
		return tree;
	}

	String rootLabel() {
		return addUserName ? handler.title + " (" + System.getProperty("user.name") + ")" : handler.title;
	}

	/** @return true when the outline is a local file that may be written */
	public boolean isEditor() {
		return editor;
	}

	public void expandAll() {
		// getRowCount grows as rows open, so the loop reaches the rows revealed along the way and
		// opens the whole tree.
		for(int row = 0; row < getRowCount(); row++)
			expandRow(row);
	}

	/** Collapses every group, leaving the top entries shown. */
	public void collapseAll() {
		// Collapsing from the bottom up keeps the rows above each collapse in place. Row 0, the
		// root, stays open so its entries still show.
		for(int row = getRowCount() - 1; row > 0; row--)
			collapseRow(row);
	}

	String expansionStateFile() {
		// Every character but letters, digits and dots becomes an underscore, so a path or URL
		// gives one flat name; for example a/b.opml gives a_b.opml.dat.
		return treeStateDir + "/" + xmlFile.replaceAll("[^A-Za-z0-9.]", "_") + ".dat";
	}

	/** Keeps which groups are open, as paths of child indexes, under the tree state folder. */
	public void saveExpansionState() {
		if(treeStateDir == null)
			return;
		ArrayList open = new ArrayList();
		for(Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			// Leaves can't be expanded, so only groups are recorded.
			if(!node.isLeaf() && isExpanded(new TreePath(node.getPath())))
				open.add(indexPath(node));
		}
		UserStateDirectoryBase.putUserSerializedObject(expansionStateFile(), open);
	}

	void restoreExpansionState() {
		ArrayList open = treeStateDir == null ? null :
			(ArrayList)UserStateDirectoryBase.getUserSerializedObject(expansionStateFile());
		if(open == null)
			return;
		for(Iterator i = open.iterator(); i.hasNext(); ) {
			DefaultMutableTreeNode node = root;
			// A path such as "/2/0" splits into "", "2" and "0". The leading empty part stands for
			// the root, which is why k starts at 1.
			String[] indexes = ((String)i.next()).split("/");
			for(int k = 1; node != null && k < indexes.length; k++) {
				int index = Integer.parseInt(indexes[k]);
				// An index past the children, as after the outline has changed, drops that path
				// instead of failing.
				node = index < node.getChildCount() ? (DefaultMutableTreeNode)node.getChildAt(index) : null;
			}
			if(node != null)
				expandPath(new TreePath(node.getPath()));
		}
	}

	static String indexPath(DefaultMutableTreeNode node) {
		String path = "";
		for(; node.getParent() != null; node = (DefaultMutableTreeNode)node.getParent())
			path = "/" + node.getParent().getIndex(node) + path;
		return path;
	}

	static boolean isGroup(DefaultMutableTreeNode node) {
		String type = (String)((OTag)node.getUserObject()).getAttributesMap().get("type");
		// A node with children counts as a group whatever its type, so new nodes go inside it.
		return node.isRoot() || node.getChildCount() > 0 || "group".equals(type) || "include".equals(type);
	}

	/**
	 * Puts the node into the parent when it is a group, else after it; a null parent means the
	 * selected node, or the root. The outline is then written.
	 */
	DefaultMutableTreeNode insertNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode node) {
		if(parent == null)
			parent = getSelectionPath() == null ? root : (DefaultMutableTreeNode)getSelectionPath().getLastPathComponent();
		if(isGroup(parent))
			model.insertNodeInto(node, parent, parent.getChildCount());
		else {
			// A node that isn't a group is never the root, so it has a parent; the new node goes
			// right after it.
			DefaultMutableTreeNode group = (DefaultMutableTreeNode)parent.getParent();
			model.insertNodeInto(node, group, group.getIndex(parent) + 1);
		}
		TreePath path = new TreePath(node.getPath());
		scrollPathToVisible(path);
		setSelectionPath(path);
		writeXML(false);
		return node;
	}

	DefaultMutableTreeNode newNode(String text, String type) {
		LinkedHashMap atts = new LinkedHashMap();
		atts.put("text", text);
		atts.put("type", type);
		return new DefaultMutableTreeNode(new OTag(this, atts, text));
	}

	public DefaultMutableTreeNode insertNewEntry(DefaultMutableTreeNode parent) {
		return insertNode(parent, newNode("New entry", "link"));
	}

	/**
	 * @param include true for an include: a group holding only the location of another outline
	 * @param location the included outline's location
	 * @return the new group
	 */
	public DefaultMutableTreeNode insertNewGroup(DefaultMutableTreeNode parent, boolean startEditing, boolean include, String location) {
		DefaultMutableTreeNode node = newNode("New group", include ? "include" : "group");
		if(include)
			((OTag)node.getUserObject()).setAttribute("url", location);
		insertNode(parent, node);
		if(startEditing)
			startEditingAtPath(new TreePath(node.getPath()));
		return node;
	}

	public DefaultMutableTreeNode insertNewSeparator(DefaultMutableTreeNode parent) {
		return insertNode(parent, newNode("--------", "separator"));
	}

	/** Copies the entries of another outline under the node. */
	public void insertTree(MutableTree other, DefaultMutableTreeNode node) {
		copyChildren(other.root, node);
		model.nodeStructureChanged(node);
	}

	/**
	 * Each copy gets its own attribute map and refers to this tree, so later edits don't reach the
	 * other outline.
	 */
	void copyChildren(DefaultMutableTreeNode from, DefaultMutableTreeNode to) {
		for(int i = 0; i < from.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)from.getChildAt(i);
			OTag tag = (OTag)child.getUserObject();
			DefaultMutableTreeNode copy = new DefaultMutableTreeNode(
				new OTag(this, new LinkedHashMap(tag.getAttributesMap()), tag.getData()));
			to.add(copy);
			copyChildren(child, copy);
		}
	}

	/**
	 * Sets the node's attributes to the pairs whose name and value are not blank; for the root,
	 * the title and the attributes of the head's extension element. The outline is then written.
	 */
	public void setEntryAttributes(TreePath path, ArrayList names, ArrayList values) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		OTag tag = (OTag)node.getUserObject();
		Map atts = node.isRoot() ? handler.headExtendedElementMap : tag.getAttributesMap();
		// The map is emptied first, so a pair that is left out or blank removes that attribute.
		atts.clear();
		for(int i = 0; i < names.size(); i++) {
			String name = ((String)names.get(i)).trim();
			String value = ((String)values.get(i)).trim();
			if(name.length() == 0 || value.length() == 0)
				continue;
			// For the root, title becomes the outline's title and is not kept among the extension
			// element's attributes.
			if(node.isRoot() && name.equals("title"))
				handler.title = value;
			else
				atts.put(name, value);
		}
		if(node.isRoot())
			tag.setData(rootLabel());
		else if(atts.get("text") != null)
			tag.setData((String)atts.get("text"));
		model.nodeChanged(node);
		writeXML(false);
	}

	/**
	 * Writes the outline back to its file as OPML; nothing is written for an outline that is not
	 * a local file.
	 *
	 * @param reload true to have the outliner read the written file again
	 */
	public void writeXML(boolean reload) {
		if(!editor)
			return;
		StringBuffer out = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		// The namespace declarations are written back with the extension prefix as it was read.
		out.append("<opml version=\"").append(OpmlHandler.escape(handler.version)).append('"')
			.append(handler.getOpmlNamespaceWritten()).append(">\n<head>\n");
		out.append("<title>").append(OpmlHandler.escape(handler.title)).append("</title>\n");
		for(Iterator i = handler.headElements.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry)i.next();
			out.append('<').append(entry.getKey()).append('>').append(OpmlHandler.escape((String)entry.getValue()))
				.append("</").append(entry.getKey()).append(">\n");
		}
		// The extension element is written back as an empty element that carries only its
		// attributes.
		if(handler.headExtendedElementName != null) {
			out.append('<').append(handler.headExtendedElementName);
			OpmlHandler.writeAttributes(out, handler.headExtendedElementMap);
			out.append("/>\n");
		}
		out.append("</head>\n<body>\n");
		writeOutlines(out, root, "  ");
		out.append("</body>\n</opml>\n");
		try {
			// The file is written in UTF-8 to match the declaration at its top.
			Writer writer = new OutputStreamWriter(new FileOutputStream(xmlFile), "UTF-8");
			try {
				writer.write(out.toString());
			} finally {
				writer.close();
			}
		} catch(Exception e) {
			// When the write fails, the error is printed and the outline is not reloaded.
			e.printStackTrace();
			return;
		}
		if(reload && outliner != null)
			outliner.reload();
	}

	static void writeOutlines(StringBuffer out, DefaultMutableTreeNode node, String indent) {
		for(int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
			out.append(indent).append("<outline");
			OpmlHandler.writeAttributes(out, ((OTag)child.getUserObject()).getAttributesMap());
			// Entries with no children are written as empty elements.
			if(child.getChildCount() == 0)
				out.append("/>\n");
			else {
				out.append(">\n");
				writeOutlines(out, child, indent + "  ");
				out.append(indent).append("</outline>\n");
			}
		}
	}

	/** The right-click menu: the two dialogs, for the node under the mouse. */
	class PopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) { popup(e); }
		public void mouseReleased(MouseEvent e) { popup(e); }

		void popup(MouseEvent e) {
			// Both press and release are checked because which one triggers a popup depends on the
			// platform. Only editable outlines get the menu.
			if(!e.isPopupTrigger() || !editor)
				return;
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if(path != null)
				setSelectionPath(path);
			// When nothing was hit or selected, the root is chosen so the menu always has a node.
			if(getSelectionPath() == null)
				setSelectionRow(0);
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode)getSelectionPath().getLastPathComponent();
			JPopupMenu menu = new JPopupMenu();
			menu.add(new AbstractAction("Edit attributes...") {
				public void actionPerformed(ActionEvent ev) {
					new AttributesEditor(MutableTree.this, node.isRoot() ? "outline" : "entry");
				}
			});
			menu.add(new AbstractAction("Import outline...") {
				public void actionPerformed(ActionEvent ev) {
					new OpmlImportEditor(MutableTree.this, node);
				}
			});
			menu.show(MutableTree.this, e.getX(), e.getY());
		}
	}

	/** Shows the outline's icon on the root, or no icons at all. */
	static class OutlineRenderer extends DefaultTreeCellRenderer {
		Icon icon;

		OutlineRenderer(Icon icon, boolean noIcons) {
			// With noIcons the root's icon is dropped too, so no node shows any icon.
			this.icon = noIcons ? null : icon;
			if(noIcons) {
				setLeafIcon(null);
				setOpenIcon(null);
				setClosedIcon(null);
			}
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			if(icon != null && ((DefaultMutableTreeNode)value).isRoot())
				setIcon(icon);
			return this;
		}
	}
}
