package cu.cs.bolt.sms.Formators;

import cu.cs.bolt.sms.Interfaces.ChildtoParentDataTransfer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Adds resource icons and a popup menu to the groups of an SVG map.
 */
public class DLResources extends AbstractFormator implements ChildtoParentDataTransfer{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Pairs a g node with its OID value; doEndTag builds a list of these before it changes the
	 * tree, and reads back only the node.
	 */
	public class ListBMKS{
		private Node myNode = null;
		private String id=null;
		
		public ListBMKS(Node inNode,String ID){
			myNode = inNode;
			id = ID;
		}
		
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public Node getMyNode() {
			return myNode;
		}
		public void setMyNode(Node myNode) {
			this.myNode = myNode;
		}
		
	}
	private String numberOfResults = "5";
	private String mouseButton = "1";
	/**
	 * Filled by add with trimmed keys and space-free values; a repeated key overwrites the earlier
	 * value.
	 */
	private Map keyValuePairs = new HashMap(); //hold information that need to be passed down
	protected static final int MAX_LENGTH = 35;
	
	public DLResources() throws IOException {
	}
	
	public String getMouseButton()
	{
		return mouseButton;
	}
	public void setMouseButton(String mouseButton)
	{
		this.mouseButton = mouseButton;		
	}
	
	/**
	 * @return Returns the Number of Results to receive
	 */
	public String getNumberOfResults() {
		return numberOfResults;
	}

	/**
	 * 
	 * @param numberOfResults The number of results to ask for  
	 */
	public void setNumberOfResults(String numberOfResults) {
		
		this.numberOfResults = numberOfResults;		
	}
	
	/*
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException {
		
		String inXML = "<SMS-CSIP xmlns=\"http://sms.torvenor.org\" " +
    	"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><Query Color=\"skyblue\" Format=\"SMS\" ThirdPartyQuery=\"ALL\"><Content-Query>" +
    	"<ObjectID Depth=\"2\">"+keyValuePairs.get("Map ID") + "</ObjectID>" +
    			"</Content-Query></Query></SMS-CSIP>";
			
		//Load and Parse the response document
		try{
			DocumentImpl doc = (DocumentImpl)(getParser().getDocument());
			NodeList nList = doc.getElementsByTagName("g");
			ArrayList<ListBMKS> fList = new ArrayList<ListBMKS>();
			
			float xpos =0,ypos =0,gap = 2F;
			// The groups are gathered into a fixed list first, so the loop below walks a snapshot
			// rather than the live NodeList while nodes are being appended.
			for(int counter = 0; counter < nList.getLength();counter++){
				Node tNode = nList.item(counter);
				// Groups without this attribute are skipped; they get no icons and no number.
				Node id = tNode.getAttributes().getNamedItemNS("http://sms.torvenor.org", "OID");
				if(id!=null)
					fList.add(new ListBMKS(tNode,id.getNodeValue()));
			}
			//loop through nodes
			int num=0;
			Iterator it = fList.iterator();
			while(it.hasNext()){
				Node tempNode = ((ListBMKS)it.next()).getMyNode();
				//find rect
				Node rect = findNode(tempNode,"rect");
				// The column starts gap (2) units right of the rect's right edge: for x=10,
				// width=100, y=50 it starts at (112, 50). The group must hold a rect with numeric
				// x, width and y attributes.
				xpos = Float.parseFloat(rect.getAttributes().getNamedItem("x").getNodeValue())+
					Float.parseFloat(rect.getAttributes().getNamedItem("width").getNodeValue())+gap;
				ypos = Float.parseFloat(rect.getAttributes().getNamedItem("y").getNodeValue());
				
				
				addBMKIcon(tempNode,xpos,ypos,num);
				// Steps of 20 leave 5 units between the 15-unit icons, so for y=50 the four icons
				// cover 50 to 125.
				ypos+= 20;
				addNSDLIcon(tempNode,xpos,ypos,num);
				ypos+=20;
				addTORVENORIcon(tempNode,xpos,ypos,num);
				ypos+=20;
				addHSIcon(tempNode,xpos,ypos,num);				
				// num counts only OID groups in document order, so the first decorated group is 0;
				// all four show calls for a group share it.
				num++;
			}
			
			// This runs after the loop, so the popup markup comes after the decorated groups and
			// none of its own g elements get icons.
			addSVGPopupDefs(doc);
			// saveXML(null) serializes the whole document. It goes to the enclosing writer, so the
			// page gets it and not the tag's body buffer.
			getBodyContent().getEnclosingWriter().print(doc.saveXML(null));
		}catch(org.w3c.dom.DOMException de){
			// Parse and output errors are printed and end in a tag error.
			de.printStackTrace();
			throw new JspException(de.getMessage());
		}catch(java.io.IOException io){
			io.printStackTrace();
			throw new JspException(io.getMessage());
		}catch(org.xml.sax.SAXNotRecognizedException se){
			se.printStackTrace();
			throw new JspException(se.getMessage());
		}catch(org.xml.sax.SAXNotSupportedException se){
			se.printStackTrace();
			throw new JspException(se.getMessage());
		}catch(org.xml.sax.SAXException se){
			se.printStackTrace();
			throw new JspException(se.getMessage());
		}
		return super.doEndTag();
	}		
	
	/**
	 * Parses the bundled popup menu and appends it to the root of the document.
	 * @param doc the document to extend
	 * @throws SAXNotRecognizedException
	 * @throws SAXNotSupportedException
	 * @throws SAXException
	 * @throws IOException
	 */
	private void addSVGPopupDefs(DocumentImpl doc)
		throws SAXNotRecognizedException, SAXNotSupportedException, SAXException, IOException {
		DOMParser lParser = new DOMParser();
		// Validation, external DTD loading and namespace processing are off, so prefixed names in
		// the fragment are kept as plain names.
		lParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		lParser.setFeature("http://xml.org/sax/features/validation", false);
		lParser.setFeature("http://xml.org/sax/features/namespaces", false);
		lParser.parse(new InputSource(new BufferedReader(new StringReader(readPopupCode()))));		
		
		DocumentImpl lDoc = (DocumentImpl)lParser.getDocument();
		
		Node rootNode = doc.getDocumentElement();
		
		// A node owned by the fragment's document can't be appended to doc directly; importNode
		// with true first copies the whole subtree into doc.
		Node popupNode = doc.importNode(lDoc.getDocumentElement(),true);
		
		rootNode.appendChild(popupNode);
	}
	
	/**
	 * @return the contents of the bundled popup menu resource
	 */
	private String readPopupCode() throws FileNotFoundException, IOException{
		BufferedInputStream fi = new BufferedInputStream(getClass().getClassLoader().getResourceAsStream("cu/cs/bolt/sms/Formators/rightIconMenu.txt"));
		// The whole resource is read, however many reads it takes; a missing resource makes the
		// stream constructor fail.
		byte[] input = fi.readAllBytes();
		// No charset is given, so the bytes are decoded with the platform default.
		String back = new String(input);
		fi.close();
		return back;
	}
	
	/**
	 * Adds the camera icon (popup menu 3) to the node.
	 */
	private void addHSIcon(Node myNode, float xpos, float ypos, int num) {
		
		Document doc = getParser().getDocument();
		
		String svgns = "http://www.w3.org/2000/svg";
		// Elements come from the parser's current document, which must own myNode or appendChild
		// rejects them; xlink:href is then set as a plain attribute with no namespace.
		Element a = doc.createElementNS(svgns,"a");
		Element img = doc.createElementNS(svgns,"image");
		img.setAttribute("x",String.valueOf(xpos));
		img.setAttribute("y",String.valueOf(ypos));
		img.setAttribute("width","15");
		img.setAttribute("height","15");
		img.setAttribute("xlink:href","./images/camera.gif");
		// The last argument 3 selects the camera menu. The other three icon methods build the same
		// markup with 2, 1 and 0.
		a.setAttribute("onclick","show(evt,"+num +",3)");
		a.appendChild(img);
		myNode.appendChild(a);
		
	}
	
	/**
	 * Adds the earth icon (popup menu 2) to the node.
	 */
	private void addTORVENORIcon(Node myNode, float xpos, float ypos, int num) {
		Document doc = getParser().getDocument();
		
		String svgns = "http://www.w3.org/2000/svg";
		Element a = doc.createElementNS(svgns,"a");
		Element img = doc.createElementNS(svgns,"image");
		img.setAttribute("x",String.valueOf(xpos));
		img.setAttribute("y",String.valueOf(ypos));
		img.setAttribute("width","15");
		img.setAttribute("height","15");
		img.setAttribute("xlink:href","./images/earth.gif");
		// Menu 2; doEndTag passes a ypos 40 units below the column top.
		a.setAttribute("onclick","show(evt,"+num +",2)");
		a.appendChild(img);
		myNode.appendChild(a);
	}

	/**
	 * Adds the science icon (popup menu 1) to the node.
	 */
	private void addNSDLIcon(Node myNode, float xpos, float ypos, int num) {
		
		Document doc = getParser().getDocument();
		
		String svgns = "http://www.w3.org/2000/svg";
		Element a = doc.createElementNS(svgns,"a");
		Element img = doc.createElementNS(svgns,"image");
		img.setAttribute("x",String.valueOf(xpos));
		img.setAttribute("y",String.valueOf(ypos));
		img.setAttribute("width","15");
		img.setAttribute("height","15");
		img.setAttribute("xlink:href","./images/science.gif");
		// Menu 1; doEndTag passes a ypos 20 units below the column top.
		a.setAttribute("onclick","show(evt,"+num +",1)");
		a.appendChild(img);
		myNode.appendChild(a);
		
	}

	/**
	 * Adds the book icon (popup menu 0) to the node.
	 */
	private void addBMKIcon(Node myNode, float xpos, float ypos, int num) {
		Document doc = getParser().getDocument();
		
		String svgns = "http://www.w3.org/2000/svg";
		Element a = doc.createElementNS(svgns,"a");
		Element img = doc.createElementNS(svgns,"image");
		img.setAttribute("x",String.valueOf(xpos));
		img.setAttribute("y",String.valueOf(ypos));
		img.setAttribute("width","15");
		img.setAttribute("height","15");
		img.setAttribute("xlink:href","./images/book.gif");
		// Menu 0; doEndTag places it at the column top, level with the rect's y.
		a.setAttribute("onclick","show(evt,"+num +",0)");
		a.appendChild(img);
		myNode.appendChild(a);
	}

	public void add(String key, String value) {
		// For example, add(" Map ID ", " M 12 ") stores "M12" under "Map ID". Trim strips
		// whitespace at the ends only, and replaceAll removes space characters but leaves inner
		// tabs.
		keyValuePairs.put(key.trim(), value.trim().replaceAll(" ",""));
		
	}	
}
