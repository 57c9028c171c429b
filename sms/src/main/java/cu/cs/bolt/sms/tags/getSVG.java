package cu.cs.bolt.sms.tags;

import cu.cs.bolt.sms.Interfaces.ChildtoParentDataTransfer;
import cu.cs.bolt.sms.utils.SendQuery;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * <pre>
 * This class allow to obtain information from a differente 
 * sms format such as svg or png from a given id and 
 * parameters
 * collaborate with the SendQuery class in order to make
 * the request internally
 * </pre>
 */
public class getSVG extends BodyTagSupport{
    /**
     * <pre>
     * DLQuery is the DL name of the data you are looking related data for 
     * host is the SMS server you are working with
     * path is the way in the SMS server that has to be used in order to find the request
     * port is the port to be used in the request
     * attach is the variable from which we could attach to the body value 
     * </pre>
     * 
     * */
    private String DLQuery ="";
    private String host =null;
    private String path=null;
    private String port =null;
    /**
     * For host, port and path, the tag attribute comes first, then the page-scope attribute, then
     * the built-in default.
     */
    private void checkDefaults(){
        String defaultHost =(String) this.pageContext.getAttribute("host");
        String defaultPort= (String)this.pageContext.getAttribute("port");
        String defaultPath =(String) this.pageContext.getAttribute("path"); 
        if (host==null){
            if(defaultHost==null){
                host ="preview.torvenor.org";
            }else{
                host =defaultHost;
            }
        }
        if (port==null){
            if(defaultPort==null){
                port ="80";
            }else{
                port =defaultPort;
            }
        }
        if (path==null){
            if(defaultPath==null){
                path ="/smsServer/Query";
            }else{
                path =defaultPath;
            }
        }
    }
    public String getDLQuery() {
        return DLQuery;
    }
    public void setDLQuery(String query) {
        DLQuery = query;
    }
    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host =host.trim();
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path.trim();
    }
    public String getPort() {
        return port;
    }
    public void setPort(String port) {
        this.port = port.trim();
    }
    private String attach=null;
    // escapes a value before it is placed inside the XML query
    private static String escapeXml(String text){
        if (text==null)
            return null;
        // Ampersand must go first; otherwise the & of an inserted &lt; would turn into &amp;lt;.
        return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
    }
    @Override
    public int  doAfterBody() throws JspException {
        // Without an attach attribute the parameter named "" is looked up.
        String attachValue=this.pageContext.getRequest().getParameter((attach==null)?"":attach);
        String value=getBodyContent().getString().trim();
        String ids[]=null;
        // A request parameter replaces the body content as the id.
        if (attachValue!=null)
            value = attachValue;
        // "A:B" gives two ids and a relationship query between them. One id, or three or more
        // parts, keeps the ObjectID query with the whole string.
        if(value!=null)
            ids=value.split(":");
        String query="<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +
        "<Query DetailLevel=\"Skeleton\" Format=\"SVG\" ThirdPartyQuery=\""+DLQuery+"\">" +
        "<Content-Query>" +
        "<ObjectID>"+escapeXml(value)+"</ObjectID>" +
    "</Content-Query>" +
    "</Query>" +
    "</SMS-CSIP>";
        // The two-id query has neither DetailLevel nor ThirdPartyQuery.
        if (ids.length ==2){
            query="<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +
                    "<Query Format=\"SVG\">" +
                    "<Content-Query>" +
                        "<InternalRelationships>" +
                        "<InternalRelationship Object=\""+escapeXml(ids[0])+"\" Relation=\"Any\"></InternalRelationship>" +
                        "<InternalRelationship Object=\""+escapeXml(ids[1])+"\" Relation=\"Any\"></InternalRelationship>" +
                        "</InternalRelationships>" +
                    "</Content-Query>" +
                    "</Query>" +
                    "</SMS-CSIP>" ;
        }
        checkDefaults();
        try{
            SendQuery  sq =new SendQuery();
            String response =sq.getSMSInfo(query, host,path,Integer.parseInt(port));
            // The response is written in place of the body in the enclosing output.
            getBodyContent().getEnclosingWriter().print(response);
           }catch (Exception ex){
               throw new JspTagException("SVG retrival: "+ ex.getMessage());
           }
           // The parent is told only after a successful query, since any failure throws before
           // this point.
           Tag parent=getParent();
           if ( parent!=null && (parent instanceof ChildtoParentDataTransfer)){
               // DL Name is added only when DLQuery is not empty. Map ID is always added and holds
               // the whole value, colon included.
               if (!DLQuery.equals(""))
                   ((ChildtoParentDataTransfer)parent).add("DL Name", DLQuery);
               ((ChildtoParentDataTransfer)parent).add("Map ID", value);
           }
        return super.doAfterBody();
    }
    public String getAttach() {
        return attach;
    }
    public void setAttach(String attach) {
        this.attach = attach;
    }
}
