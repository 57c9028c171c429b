package cu.cs.bolt.sms.tags;

import cu.cs.bolt.sms.utils.SendQuery;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The tag body holds the standard id. The request is sent only after the body has been evaluated.
 * The response goes to the enclosing writer, so the raw body text itself never reaches the page.
 */
public class StandardsSearch extends BodyTagSupport  {
    /**
     * <pre>
     * this class is to make searches to find those maps or 
     * standards that related to a standard we have or you 
     * are currently viewing
     * the body text represent the standard id
     * this class collaborate with the SendQuery class in order
     * to make the request internally
     * host is the SMS server you are working with
     * path is the way in the SMS server that has to be used in order to find the request
     * port is the port that you want to use to make the request
     * method represent the way in which you can be looking for
     *  a field or term inside the diferent fields that make
     *  up a SMS metadata fromat
     * scope is to request those findings that match the sope you have 
     * DLQuery is the DL name of the last data you were accesing 
     * </pre>
     * 
     * */
    private String method ="Equals";
    private String relation="Any";
    private String scope ="ALL";
    private String host =null;
    private String path=null;
    private String port =null;
    private String DLQuery ="";
    public String getHost() {
        return host;
    }
    /**
     * A null argument throws NullPointerException because of the trim.
     */
    public void setHost(String host) {
        this.host = host.trim();
    }
    public String getMethod() {
        return method;
    }
    public void setMethod(String method) {
        this.method = method.trim();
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
    public String getScope() {
        return scope;
    }
    public void setScope(String scope) {
        this.scope = scope.trim();
    }
    /**
     * Same precedence as in ConnectionSearch: tag attribute, then page attribute, then fixed
     * development value. Non-String page attributes throw ClassCastException.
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
    public int doAfterBody() throws JspException {
        // The trimmed body becomes the element text, and method becomes MatchType. An empty body
        // still sends a request with empty content.
        String query ="<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +
        "<Query DetailLevel=\"Skeleton\" Format=\"SMS\" Scope=\""+scope+"\" ThirdPartyQuery=\""+DLQuery+"\">" +
        "<Content-Query>" +
            "<StandardRelationships>" +
                "<StandardRelationship MatchType=\""+this.method+"\" Relation=\""+this.relation+"\">" +
                getBodyContent().getString().trim() +
                "</StandardRelationship>" +
            "</StandardRelationships>" +
        "</Content-Query>" +
        "</Query>" +
        "</SMS-CSIP>";
        
        // Only host, path and port are filled in here, so the query built above is unaffected.
        checkDefaults();
        try{
             SendQuery  sq =new SendQuery();
             String response =sq.getSMSInfo(query, host,path,Integer.parseInt(port));
             // The body content is a buffer. Printing into it instead of the enclosing writer
             // would drop the response.
             getBodyContent().getEnclosingWriter().print(response);
            }catch (Exception ex){
                
                throw new JspTagException("StandardsSearch: "+ ex.getMessage());
            }
        // BodyTagSupport returns SKIP_BODY here, so the body is evaluated once and the query is
        // sent once.
        return super.doAfterBody();
    }
    public String getRelation() {
        return relation;
    }
    public void setRelation(String relation) {
        this.relation = relation.trim();
    }
    public String getDLQuery() {
        return DLQuery;
    }
    public void setDLQuery(String query) {
        DLQuery = query.trim();
    }
    }
