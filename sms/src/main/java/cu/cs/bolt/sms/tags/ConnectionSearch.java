package cu.cs.bolt.sms.tags;

import cu.cs.bolt.sms.utils.SendQuery;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <pre>
 * This class allows to make a search to find the id 
 * of those maps from a given TORVENOR ID for example
 * when you need to find to which maps the current 
 * digital library resource you are viewing is 
 * </pre>
 */
public class ConnectionSearch  extends TagSupport {
    /**
     * <pre>
     * DLQquery is the name of the digital library resource you are currently viewing
     * object is the id of the digital library resource you are currently viewing
     * relation is the type of connection you expected you wanted to find 
     * scope is to scope the request to a specific type of sms id  
     * host is the SMS server host you are currently working with
     * path is the way in the SMS server that has to be used in order to find the query
     * port is the port over which the data will flow 
     * </pre>
     * 
     * */
    private String DLQuery ="";
    private String object = null;
    private String relation ="Any";
    private String scope ="ALL";
    private String host =null;
    private String path=null;
    private String port =null;
    public int doStartTag() throws JspException {
        // The query uses only scope, DLQuery, object and relation, so building it before
        // checkDefaults() is fine. Their values are inserted as they are into the XML attributes.
        String uQuery="<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +
                "<Query DetailLevel=\"Skeleton\" Format=\"SMS\" Scope=\""+scope+"\" ThirdPartyQuery=\""+DLQuery+"\">" +
                "<Content-Query>" +
                        "<InternalRelationships>" +
                             "<InternalRelationship Object=\""+ object+"\" Relation=\""+relation+"\"></InternalRelationship>" +
                        "</InternalRelationships>" +
                    "</Content-Query>" +
                "</Query>" +
                "</SMS-CSIP>";
        // Must run before the request is sent. A tag attribute wins over the page attribute of the
        // same name, which wins over the fixed development value.
        checkDefaults();
        try{
             SendQuery  sq =new SendQuery();
             // A non-numeric port makes parseInt throw, and that is reported the same way as a
             // failed request. The response is printed to the page as it is.
             this.pageContext.getOut().print(sq.getSMSInfo(uQuery, host,path,Integer.parseInt(port)));
            }catch (Exception ex){
                // Only the message is kept; the caught exception is not attached as the cause.
                throw new JspTagException("ConnectionSearch: "+ ex.getMessage());
            }

        // TagSupport returns SKIP_BODY here, so any body of this tag is never evaluated.
        return super.doStartTag();
    }
    /**
     * Page attributes "host", "port" and "path" must be Strings, or the casts throw
     * ClassCastException.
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
    public String getObject() {
        return object;
    }
    /**
     * Like every setter here, this trims its value, so passing null throws NullPointerException.
     */
    public void setObject(String o) {
        this.object = o.trim();
    }
    public String getRelation() {
        return relation;

    }
    public void setRelation(String relation) {
        this.relation = relation.trim();
    }
    public String getScope() {
        return scope;
    }
    public void setScope(String scope) {
        this.scope = scope.trim();
    }
    public String getHost() {
        return host;
    }
    public void setHost(String host) {
        this.host = host.trim();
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
    public String getDLQuery() {
        return DLQuery;
    }
    public void setDLQuery(String query) {
        DLQuery = query.trim();
    }
    
}
