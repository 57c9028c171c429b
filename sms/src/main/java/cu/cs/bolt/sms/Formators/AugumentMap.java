package cu.cs.bolt.sms.Formators;

import cu.cs.bolt.sms.Interfaces.ChildtoParentDataTransfer;
import cu.cs.bolt.sms.Interfaces.Search;
import cu.cs.bolt.sms.utils.URLUTF8Encoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * 
 * 
 * AugumentMap.java. <br>
 * Augument Map tag is used to overlay the results of a DL query on the
 * navigational map on request. The tag processes the map node by node and sends
 * the query to the respective digital library to process and collect the
 * results. It expects the attributes <b>host, path, port, numberOfResult,
 * label and value </b> provided by the user.
 * 
 */
public class AugumentMap extends AbstractFormator implements
		ChildtoParentDataTransfer {
	/** Maximum number of resources to be fetched per Node */
	private String numberOfResults = "5";

	/**
	 * Loaded in doEndTag and read again for the brand image, so it must be set before the popup is
	 * built.
	 */
	private PropertyResourceBundle dlMappings = null;

	/** Map to store an nodes attributes for communication between tags */
	private Map<String, String> keyValuePairs = new HashMap<String, String>();

	// share the following attributes through out the class
	// this is sort of global

	/**
	 * Mapping for the label attribute, can be multiple fields separated by comma
	 */
	private String label = "Title";

	/**
	 * Mapping for the value attribute, can be multiple fields separated by comma
	 */
	private String value = "URL";

	/** Stores a popup content of all resources */
	private String svgPopupWindow = null;

	/**
	 * Passed straight into the generated onclick script; its setter keeps it an integer in decimal
	 * form.
	 */
	private String mouseButton = "1";

	/** Character limit */
	protected static final int MAX_LENGTH = 35;

	/**
	 * Field shadows are deliberate: label and value here default to "Title" and "URL" and hide the
	 * base fields, so the base getters are not used by this tag.
	 */
	private static final long serialVersionUID = 3257006570524390710L;

	public AugumentMap() throws IOException {
		super();
	}

	/**
	 * Process the SVG representation of the ovelay
	 * 
	 * @throws JspException
	 *             thrown by the TAG library, in case of mal formed statements
	 *             with in tag
	 */
	public int doEndTag() throws JspException {
		/** SVG representation of the map */
		DocumentImpl doc = (DocumentImpl) getParser().getDocument();

		NodeList naList = doc.getElementsByTagName("a");
		Class DL = null;
		Search DLS = null;
		List<List<Map<String, String>>> results = new LinkedList<List<Map<String, String>>>();
		try {

			if (naList.getLength() == 0) {
				// With no "a" elements there is nothing to overlay, and the body is echoed
				// unchanged.
				getBodyContent().getEnclosingWriter().print(
						getBodyContent().getString());
				return super.doEndTag();
			}
			BufferedInputStream mappings = new BufferedInputStream(this
					.getClass().getClassLoader().getResourceAsStream(
							"cu/cs/bolt/sms/Formators/mappings.properties"));
			dlMappings = new PropertyResourceBundle(mappings);
			mappings.close();

			// "DL Name" must have been supplied by a nested tag through add(), and
			// mappings.properties must map it to a class; otherwise getString throws
			// MissingResourceException.
			DL = Class.forName(dlMappings.getString(keyValuePairs.get("DL Name")));
			if (DL == null)
				throw new Exception("No Handler class found for the digital library");
			DLS = (Search) DL.newInstance();

			// Label and value are paired by position, so both lists should have the same length.
			// With l = {"Title"} and v = {"URL"}, fields = {"Title","URL"}.
			final String[] l = label.split(",");
			final String[] v = value.split(",");

			final String[] fields = new String[l.length + v.length];

			for (int index = 0; index < l.length; index++) {
				fields[index] = l[index];
			}
			for (int index = 0; index < v.length; index++) {
				fields[index + l.length] = v[index];
			}
			Node tNode;
			NamedNodeMap attrs;
			Node link;
			for (int index = 0; index < naList.getLength(); index++) {
				tNode = naList.item(index);
				attrs = tNode.getAttributes();
				// Every "a" element must carry an xlink:href attribute; otherwise link is null and
				// the loop throws.
				link = attrs.getNamedItem("xlink:href");
				// Does Query parsing function here
				DLS.setQuery(link.getNodeValue());

				// The index of each result list in results equals the index of its node, which ties the
				// searchR rows to the event handlers added below.
				DLS.setNumberOfResults(Integer.parseInt(numberOfResults));
				/* Add onclick events */
				addMouseEvents(index, tNode);
				/* Send the query and get the results */

				results.add(DLS.getResults(fields));
			}
			// Each node gets searchR[i][0] for labels and searchR[i][1] for URLs, with numbering
			// restarting at 1 for every node.
			int labelCounter = 1;
			StringBuffer sbLabel = new StringBuffer();
			StringBuffer sbValue = new StringBuffer();
			if (results != null) {
				for (int index = 0; index < results.size(); index++) {
					List<Map<String, String>> tList = results.get(index);
					labelCounter = 1;
					sbLabel.append("searchR[" + index + "][0] = new Array(");
					sbValue.append("searchR[" + index + "][1] = new Array(");
					if (tList != null) {
						for (int count = 0; count < tList.size(); count++) {
							Map<String, String> tMap = tList.get(count);

							String lb;
							String vl;
							for (int inCount = 0; inCount < l.length; inCount++) {
								if (tMap.containsKey(l[inCount])) {
									lb = tMap.get(l[inCount]);
									vl = tMap.get(v[inCount]);
									// A separator goes before every entry but the node's first,
									// whichever result and field that first entry came from.
									if (labelCounter > 1) {
										sbLabel.append(",");
										sbValue.append(",");
									}
									// Titles longer than MAX_LENGTH are cut to MAX_LENGTH
									// characters.
									if (lb != null && lb.length() > MAX_LENGTH) {
										lb = lb.substring(0, MAX_LENGTH);
									}
									// Line breaks and non-word characters that are neither
									// punctuation nor whitespace are replaced with spaces, and
									// backslashes and double quotes are escaped, so the text
									// stays a single JavaScript string literal.
									if (lb != null)
										sbLabel.append("\"" + labelCounter++ + ". "
												+ lb.replaceAll(
														"[\\W&&[^\\p{Punct}]&&[\\S]]|"
																+ "[\n]|[\r\n]|[\r]|[\u0085]|[\u2028]|[\u2029]",
														" ").replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
									if (vl != null)
										sbValue.append("\""
												+ URLUTF8Encoder.encode(vl) + "\"");
								}
							} // for of inner
							// loop
						} // for of first
						// innerloop
					}
					sbLabel.append(");\n");
					sbValue.append(");\n");
				}
			}
			String end = sbLabel.toString() + sbValue.toString();
			// read submit code into svgPopupWindow
			readPopupCode();
			// The template placeholders BRANDIMAGE, MAXNODES and ARRAYVALUES are each replaced
			// once. The brand image is the web app's address of the image, which the browser
			// loads; any backslashes become slashes so they do not escape characters in the
			// script.
			svgPopupWindow = svgPopupWindow.replaceFirst(
					"BRANDIMAGE",
					"\""
							+ (((HttpServletRequest) pageContext.getRequest()).getContextPath()
									+ dlMappings.getString(keyValuePairs
											.get("DL Name")
											+ ".BRANDIMAGE")).replaceAll("\\\\", "/")
							+ "\"");
			svgPopupWindow = svgPopupWindow.replaceFirst("MAXNODES", ""
					+ naList.getLength());
			// The array text is quoted as a literal replacement, so a "$" or "\" in a title or
			// URL is kept as it is.
			svgPopupWindow = svgPopupWindow.replaceFirst("ARRAYVALUES", java.util.regex.Matcher.quoteReplacement(end));
			addSVGPopupDefs(doc);

			// The whole modified document is written instead of the raw body, with the popup
			// definitions appended to the root.
			getBodyContent().getEnclosingWriter()
					.print(doc.saveXML(null));
		} catch (Exception e) {
			e.printStackTrace();
			throw new JspException(e.getMessage());
		}
		return super.doEndTag();
	}

	/**
	 * Adds the mouse event handlers to the map. Note: the parameter index passed
	 * to the functions should be the the same as used in constructing the results
	 * array in the <b>Display Results</b> function.
	 * 
	 * @param index
	 *            the node index
	 * @param tNode
	 *            the node
	 */
	private void addMouseEvents(final int index, final Node tNode) {
		Element tEle = null;
		if (tNode.getNodeType() == Node.ELEMENT_NODE) {
			tEle = (Element) tNode;
		}
		if (tEle != null) {
			tEle.setAttribute("onmouseover", "if(click[" + index + "]) show("
					+ "evt" + "," + index + ")");
			tEle.setAttribute("onmouseout", "if(click[" + index + "]) hide("
					+ index + ")");
			tEle.setAttribute("onclick", "makeSticky(" + "evt" + "," + index
					+ "," + mouseButton + ")");
			tEle.setAttribute("onmousemove", "if(click[" + index + "]) move("
					+ "evt" + "," + index + ")");
			// Button "0" clears the link, so a click only pins the popup and does not navigate.
			if (mouseButton.equals("0")) {
				tEle.setAttribute("xlink:href", "");
			}
		}
	}

	/**
	 * Sets the popup content to be added to the map
	 * 
	 * @param doc
	 *            DOMDocument containing the SVG representation of the ovelayed
	 *            information on the map
	 * @throws SAXNotRecognizedException
	 * @throws SAXNotSupportedException
	 * @throws SAXException
	 * @throws IOException
	 */
	private void addSVGPopupDefs(final DocumentImpl doc)
			throws SAXNotRecognizedException, SAXNotSupportedException,
			SAXException, IOException {

		final DOMParser lParser = new DOMParser();
		// External DTD loading, validation and namespaces are off, so the template is parsed as
		// plain markup and imported by qualified names.
		lParser.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
		lParser.setFeature("http://xml.org/sax/features/validation", false);
		lParser.setFeature("http://xml.org/sax/features/namespaces", false);

		lParser.parse(new InputSource(new BufferedReader(new StringReader(
				svgPopupWindow))));
		DocumentImpl lDoc = (DocumentImpl) lParser.getDocument();
		Node rootNode = doc.getDocumentElement();

		final Node popupNode = doc.importNode(lDoc.getDocumentElement(), true);

		rootNode.appendChild(popupNode);
	}

	/**
	 * Reads the display code containing the functions to display the data.
	 * 
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void readPopupCode() throws FileNotFoundException, IOException {
		BufferedInputStream fi = new BufferedInputStream(
				this.getClass().getClassLoader()
						.getResourceAsStream(
								"cu/cs/bolt/sms/Formators/popupWindow.txt"));
		// The whole template is read, however many reads it takes; bytes are decoded with the
		// platform charset.
		byte[] input = fi.readAllBytes();
		svgPopupWindow = new String(input);
		fi.close();
	}

	/**
	 * Used to pass values from the nested tags.
	 * 
	 * @param key
	 *            Name of the key, represented as string
	 * @param value
	 *            The represented as string
	 */
	public void add(String key, String value) {
		// All spaces are removed from values, for example "My Library" becomes "MyLibrary", which
		// is the form used as the mappings.properties key.
		keyValuePairs.put(key, value.replaceAll(" ", ""));
	}

	/**
	 * Get the number of results to be displayed.
	 * 
	 * @return String representing the number of results.
	 */
	public String getNumberOfResults() {
		return numberOfResults;
	}

	/**
	 * Set the number of records to be displayed.
	 * 
	 * @param numberOfResults
	 *            Represented as string
	 */
	public void setNumberOfResults(String numberOfResults) {
		// This is parsed now, so a non-numeric value fails at tag setup rather than in doEndTag.
		this.numberOfResults = "" + Integer.parseInt(numberOfResults);
	}

	/**
	 * @return String Label.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            sets the label, users takes the value passed in to be the label
	 *            for all children nodes
	 */
	public void setLabel(String label) {
		this.label = label.trim();
	}

	/**
	 * @return String value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            The value node for all the children nodes
	 */
	public void setValue(String value) {
		this.value = value.trim();
	}

	/**
	 * @return String value of the mouse button.
	 */
	public String getMouseButton() {
		return mouseButton;
	}

	/**
	 * @param mouseButton
	 *            Sets the mouse button value.
	 */
	public void setMouseButton(String mouseButton) {
		this.mouseButton = "" + Integer.parseInt(mouseButton);
	}
}
