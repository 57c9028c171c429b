package org.torvenor.dpc.gui;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The user object of an outline tree node: an OPML element's attributes and the label the tree
 * shows for it.
 */
public class OTag {

	MutableTree tree;
	LinkedHashMap attributes;
	String data;

	public OTag(MutableTree tree, LinkedHashMap attributes, String data) {
		this.tree = tree;
		this.attributes = attributes;
		this.data = data;
	}

	/** @return the tree the node belongs to */
	public MutableTree getTree() {
		return tree;
	}

	/** @return the attributes by name, in the order they are written */
	public HashMap getAttributesMap() {
		// The map itself is returned, so changing it changes the attributes that get written.
		return attributes;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** Sets the label shown. */
	public void setData(String text) {
		data = text;
	}

	public String getData() {
		return data;
	}

	public String toString() {
		// The tree shows this label through toString.
		return data;
	}
}
