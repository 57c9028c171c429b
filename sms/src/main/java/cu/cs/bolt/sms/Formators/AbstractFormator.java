package cu.cs.bolt.sms.Formators;

import java.io.BufferedReader;
import java.io.StringReader;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Base for tags whose body is an XML document; the body is parsed once in doAfterBody and
 * subclasses read it through getParser and findNode.
 */
public abstract class AbstractFormator extends BodyTagSupport{
    
    /**
     * One parser per tag instance; each parse replaces the document it holds, so getParser returns
     * only the latest body.
     */
    private DOMParser parser = new DOMParser();
    private String label = "Name";                             //holds the label mapping 
    private String value = "IDNumber";                         //holds the value mapping
    private String name = null;              
    private String className ="";             //holds the Class Name of the table
    private String size = "1";                  //holds the number of columns to format
    private String topLabel = null;
    private String host = null;
    private String path = null;
    private String port = null;
    
    /**
     * Checks if the user has set any defaults in the <dd title="page" href="class://javax.servlet.jsp.PageContext"/>.
     * */
    private void checkDefaults(){
        String defaultHost = (String)pageContext.getAttribute("host");
        String defaultPort = (String)pageContext.getAttribute("port");
        String defaultPath = (String)pageContext.getAttribute("path");
        // Order of precedence: an attribute set on the tag, then a page-scope attribute, then the
        // built-in default. Only page scope is checked, not request or session.
        if(host == null){
            if(defaultHost == null)
                host = "sms-server.example";
            else host = defaultHost;
        }
        
        if(port == null)
        {
            if(defaultPort == null)
                port = "80";
            else port = defaultPort;
        }
        
        if(path == null)
        {
            if(defaultPath == null)
                path = "/smsServer/Query";
            else path = defaultPath;
        }
    }
    
    public AbstractFormator() {
        super();
    }
    
    /**
     * Parses the body content of the tag as XML and applies the default
     * host, port and path afterwards.
     */
    final public int doAfterBody() throws JspException{
        try
        {
            // An empty or blank body is not parsed, so the parser keeps whatever document it held
            // before, or none at all.
            String value = getBodyContent().getString().trim();
            // Only bare ampersands are escaped; entity references such as "&lt;" are kept.
            if(!value.equals(""))
                parser.parse(new InputSource(new BufferedReader(new StringReader(escapeXML(value)))));
        }
        catch(Exception e)
        {
            // The cause is dropped, so the message is the same for a parse error, a reader failure
            // or a parser misconfiguration.
            throw new JspTagException(getCLName() + " : Not an XML file");
        }
        // Defaults are filled in after the body is read, so host, port and path are still null
        // before the first doAfterBody call.
        checkDefaults();
        return super.doAfterBody();
    }

    protected String escapeXML(String inXML) {
        // An "&" that starts an entity or character reference is kept, so "&amp;" stays "&amp;"
        // and "a & b" becomes "a &amp; b".
        return inXML.replaceAll("&(?!([a-zA-Z][a-zA-Z0-9]*|#[0-9]+|#x[0-9a-fA-F]+);)","&amp;");
    }
    
    /**
     * @return The DOM Parser representation of the parsed XML.
     */
    public final DOMParser getParser(){
        return parser;
    }
    
    /**
     * @return The name of the class.
     */
    private String getCLName()
    {
        return this.getClass().getName().trim();
    }
    
    /**
     * @return The mapping for the label.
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
        // Like the other trimming setters, this throws NullPointerException on a null argument.
        this.label = label.trim();
    }
    
    /**
     * @return The mapping for the value.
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
     * @return The name of the form.
     */
    public String getName() {
        return name;
    }
    
    /**
     * @param name
     *            The name of the table
     */
    public void setName(String name) {
        this.name = name.trim();
    }
    
    /**
     * @return The optional value of the class name.
     */
    public String getClassName() {
        return className;
    }
    
    /**
     * @param className
     *            The class name of the table
     */
    public void setClassName(String className) {
        this.className = className.trim();
    }
    
    /**
     * @return The number of columns.
     */
    public String getSize() {
        return size;
    }
    /**
     * @param size
     *            The number of columns to display
     */
    public void setSize(String size) {
        // Not trimmed and not checked as a number, unlike the other setters.
        this.size = size;
    }
    
    /**
     * @return The top Label.
     */
    public String getTopLabel() {
        return topLabel;
    }
    public void setTopLabel(String topLabel)
    {
        this.topLabel = topLabel.trim();
    }
    
    /**
     *
     * @return host
     */
    public String getHost() {
        return host;
    }
    /**
     * Set the host URL for the Library
     * @param host String
     */
    public void setHost(String host) {
        this.host = host;
    }
    
    /**
     * Get the path to the Library's SMS servlet
     * @return path String
     */
    public String getPath() {
        return path;
    }
    /**
     * Set the path to the Library's SMS servlet.
     * @param path String
     */
    public void setPath(String path) {
        this.path = path;
    }
    /**
     *
     * @return port String
     */
    public String getPort() {
        return port;
    }
    
    public void setPort(String port)
    {
        this.port = port;
    }
    
    /**
     * Finds a node by the tag name
     * @param parent the parent to be searched 
     * @param childTagName The tag name of the node that is to be found
     * @return the node having the childTagName
     */
    protected Node findNode(Node parent, String childTagName)
    {
        // Depth-first, pre-order search: the first match in document order is returned, and a node
        // is tested before its children.
        NodeList nList = parent.getChildNodes();
        for(int counter = 0; counter < nList.getLength(); counter++)
        {
            Node tNode = nList.item(counter);
            // Elements are compared by local name, ignoring case; text, comments, CDATA and
            // processing instructions are passed over. getLocalName is null for elements made
            // without namespace support, which would throw here.
            if (tNode.getNodeType() == Node.ELEMENT_NODE) {
                if(tNode.getLocalName().equalsIgnoreCase(childTagName))
                    return tNode;
                Node found = findNode(tNode,childTagName);
                if(found != null)
                    return found;
            }
        }
        // Null when no descendant matches; the parent itself is never tested.
        return null;
    }
    
}
