package cu.cs.bolt.sms.tags;

import cu.cs.bolt.sms.utils.SendQuery;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <pre>
 * this class allow us to find a collection of maps
 * related to a certain map or subject idea and 
 * according to a given scope(content area)
 * this is a super class that is extended by other
 * classes
 * this class collaborate with the SendQuery class to 
 * get a response from an SMS server
 * this class is to retact those parameter from TagSupport 
 * from the container when they are not set specificaly
 * </pre>
 */
public class getMapList extends TagSupport {
  /**
   * <pre>
   *  DLQuery is the name of the digital library source you are looking 
   *   related data for 
   * upper is to keep the id that the new data will be related to
   * host is the SMS server you are working with
   * path is the way in the SMS server that has to be used in order to find the request
   * port is the port to be used in the request
   * scope is to scope the requested data to a certain SMS ID that is desired 
   * attach is the variable from which we could attach the upper map id to the ones to be searched 
   * </pre>
   * 
   * */
    private String DLQuery ="";
    private String upper =null;
    private String host =null;
    private String path=null;
    private String port =null;
    /**
     * scope and DLQuery go into the query attributes unchanged.
     */
    private String scope ="Map";
    private String attach="";
    @Override
    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    @Override
    public int doStartTag() throws JspException {
        // attach names a request parameter. Its value comes first; the session attribute of the
        // same name is used only when the parameter is missing.
        String attachValue=this.pageContext.getRequest().getParameter(attach);
        if (attachValue==null)
            attachValue=(String) pageContext.getAttribute(attach, PageContext.SESSION_SCOPE);
        // This local upper hides the field, and an attached value overrides the tag attribute.
        String upper = (attachValue!=null) ? attachValue.trim() : this.upper;
        String query="<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +
        "<Query DetailLevel=\"Skeleton\" Format=\"SMS\" Scope=\""+scope+"\" ThirdPartyQuery=\""+DLQuery+"\">" +
            "<Content-Query>" +
            "</Content-Query>" +
        "</Query>" +
        "</SMS-CSIP>";

        
        // This query is always built but is sent only for a well-formed id. "SMS-MAP-0042"
        // matches, while "SMS-MAP-42" or "sms-map-0042" does not, and then the whole collection is
        // queried.
        String uQuery="<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +
        "<Query DetailLevel=\"Skeleton\" Format=\"SMS\" Scope=\""+scope+"\" ThirdPartyQuery=\""+DLQuery+"\">" +
        "<Content-Query>" +
            "<InternalRelationships>" +
                "<InternalRelationship Object=\""+upper+"\" Relation=\"Any\"></InternalRelationship>" +
            "</InternalRelationships>" +
        "</Content-Query>" +
        "</Query>" +
        "</SMS-CSIP>";
        // only a well-formed SMS id narrows the query to the upper map
        if(upper!=null&&(upper.matches("SMS-(ATL|CHP|CLS|MAP|STD|GRD|SEC|BMK)-[0-9]{4}")) )
                query=uQuery;
        // The defaults are stored into the fields. Because a container may reuse tag instances,
        // the values filled in here can carry over to later uses.
        checkDefaults();
       
        
        try{
             SendQuery  sq =new SendQuery();
             // A port that is not numeric throws NumberFormatException, which is reported as a
             // JspTagException.
             String response =sq.getSMSInfo(query, host,path,Integer.parseInt(port));
             this.pageContext.getOut().print(response);
            }catch (Exception ex){
                throw new JspTagException("getMapList: "+ ex.getMessage());
            }
        // The response is written straight to the page output, and the tag body is never
        // evaluated.
        return SKIP_BODY;
        
    }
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
                host ="sms-dev.example";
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
                path ="/smsDevelopmentV1.0/Query";
            }else{
                path =defaultPath;
            }
        }
    }
    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host.trim();
    }
    public String getPort() {
        return port;
    }
    public void setPort(String port) {
        this.port = port.trim();
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path.trim();
    }
    public String getUpper() {
        return upper;
    }
    public void setUpper(String upper) {
        this.upper = (upper == null) ?upper:upper.trim();
    }
    public String getScope() {
        return scope;
    }
    public void setScope(String scope) {
        this.scope = scope.trim();
    }
    public String getDLQuery() {
        return DLQuery;
    }
    public void setDLQuery(String lquery) {
        this.DLQuery = lquery.trim();
    }
    public String getAttach() {
        return attach;
    }
    public void setAttach(String attach) {
        // Unlike the other setters, attach is stored untrimmed, so surrounding spaces become part
        // of the parameter name.
        this.attach = attach;
    }
}
