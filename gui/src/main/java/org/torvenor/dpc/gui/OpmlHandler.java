package org.torvenor.dpc.gui;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads an OPML outline: the head's title and extension element, the root element's namespace
 * declarations, and the outline elements of the body.
 * <p>
 * The extension namespace is the one the root declares with a prefix other than xsi, such as
 * <code>xmlns:trees="http://www.torvenor.org/Metadata/ui/trees"</code>.
 */
public class OpmlHandler {

	public static final String EXTENDED_NAMESPACE = "${EXTENDED_NAMESPACE}";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** The outline's title. */
	public String title = "";
	String version = "2.0";
	/** The extension namespace's prefix, null when the outline has none. */
	String extensionPrefix = null;
	String opmlNamespace = "";
	/** The head's other elements, by name, with their text. */
	LinkedHashMap headElements = new LinkedHashMap();
	/** The qualified name of the head's extension element, e.g. trees:menu; null when absent. */
	String headExtendedElementName = null;
	LinkedHashMap headExtendedElementMap = new LinkedHashMap();
	Element body;

	public OpmlHandler(InputStream in) throws Exception {
		// The bytes are kept so the root element's text can be read again as written, since the
		// parser doesn't give back the declarations in their original form.
		byte[] bytes = in.readAllBytes();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
		Element opml = doc.getDocumentElement();
		// The local name is checked, so an opml root with a prefix is accepted.
		if(!opml.getLocalName().equals("opml"))
			throw new Exception("Not an OPML outline: the root element is " + opml.getTagName());
		if(opml.hasAttribute("version"))
			version = opml.getAttribute("version");
		readNamespace(new String(bytes, "UTF-8"));

		for(Node part = opml.getFirstChild(); part != null; part = part.getNextSibling()) {
			if(!(part instanceof Element))
				continue;
			if(part.getLocalName().equals("body"))
				body = (Element)part;
			else if(part.getLocalName().equals("head"))
				for(Node child = part.getFirstChild(); child != null; child = child.getNextSibling()) {
					if(!(child instanceof Element))
						continue;
					Element element = (Element)child;
					// The extension element is found by its prefix; when there are several, the
					// last one wins.
					if(extensionPrefix != null && extensionPrefix.equals(element.getPrefix())) {
						headExtendedElementName = element.getTagName();
						headExtendedElementMap = attributes(element);
					} else if(element.getTagName().equals("title"))
						title = element.getTextContent().trim();
					else
						headElements.put(element.getTagName(), element.getTextContent());
				}
		}
	}

	/**
	 * Keeps the root element's attributes but its version, as they are written, with the extension
	 * prefix written ${EXTENDED_NAMESPACE}.
	 */
	void readNamespace(String text) {
		// Quoted values are skipped as a whole, so a > inside an attribute value doesn't end the
		// tag.
		Matcher root = Pattern.compile("<opml\\b((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>").matcher(text);
		if(!root.find())
			return;
		// The version is written separately, so it is removed here to avoid writing it twice.
		String declarations = root.group(1).replaceFirst("\\s+version\\s*=\\s*(\"[^\"]*\"|'[^']*')", "");
		// Trailing spaces and the slash of a self-closed root are dropped.
		declarations = declarations.replaceFirst("[\\s/]+$", "");
		Matcher prefix = Pattern.compile("xmlns:([\\w.-]+)\\s*=\\s*[\"']([^\"']*)[\"']").matcher(declarations);
		// The first prefixed declaration whose namespace isn't xsi sets the extension prefix.
		while(extensionPrefix == null && prefix.find())
			if(!prefix.group(2).equals(XSI))
				extensionPrefix = prefix.group(1);
		if(extensionPrefix != null)
			declarations = declarations
				.replaceAll("xmlns:" + Pattern.quote(extensionPrefix) + "(\\s*=)", Matcher.quoteReplacement("xmlns:" + EXTENDED_NAMESPACE) + "$1")
				.replaceAll("(\\s)" + Pattern.quote(extensionPrefix) + ":", "$1" + Matcher.quoteReplacement(EXTENDED_NAMESPACE + ":"));
		opmlNamespace = declarations;
	}

	/** @return the attributes of the head's element in the extension namespace, e.g. trees:menu */
	public HashMap getHeadExtendedElementMap() {
		return headExtendedElementMap;
	}

	/**
	 * @return the root element's namespace declarations as written, the extension prefix written
	 *         ${EXTENDED_NAMESPACE}
	 */
	public String getOpmlNamespace() {
		return opmlNamespace;
	}

	/** @return the root element's namespace declarations with the extension prefix in place */
	String getOpmlNamespaceWritten() {
		return extensionPrefix == null ? opmlNamespace : opmlNamespace.replace(EXTENDED_NAMESPACE, extensionPrefix);
	}

	/**
	 * @param tree the tree the nodes are for (null when there is none)
	 * @param label the root's label
	 * @return the root node, the head, with a node for each outline element under it
	 */
	DefaultMutableTreeNode getRootNode(MutableTree tree, String label) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new OTag(tree, new LinkedHashMap(), label));
		if(body != null)
			addOutlines(tree, body, root);
		return root;
	}

	static void addOutlines(MutableTree tree, Element parent, DefaultMutableTreeNode node) {
		for(Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
			if(child instanceof Element && ((Element)child).getLocalName().equals("outline")) {
				LinkedHashMap atts = attributes((Element)child);
				String text = (String)atts.get("text");
				// An outline element with no text attribute gets an empty label.
				DefaultMutableTreeNode outline = new DefaultMutableTreeNode(new OTag(tree, atts, text == null ? "" : text));
				node.add(outline);
				addOutlines(tree, (Element)child, outline);
			}
	}

	static LinkedHashMap attributes(Element element) {
		LinkedHashMap atts = new LinkedHashMap();
		NamedNodeMap map = element.getAttributes();
		for(int i = 0; i < map.getLength(); i++)
			if(!map.item(i).getNodeName().startsWith("xmlns"))
				atts.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		return atts;
	}

	/** Writes the attributes as XML, values escaped. */
	static void writeAttributes(StringBuffer out, Map atts) {
		for(Iterator i = atts.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry)i.next();
			out.append(' ').append(entry.getKey()).append("=\"").append(escape((String)entry.getValue())).append('"');
		}
	}

	static String escape(String text) {
		// & is replaced first so the entities added afterwards aren't escaped again. Newlines
		// become &#10; so attribute values keep them.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
			.replace("\n", "&#10;");
	}
}
