package cu.cs.bolt.sms.tags;

import cu.cs.bolt.sms.utils.SendQuery;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <pre>
 * This class allows to make a search, in a test, where you can limit
 * which field belonging to the SMS metadata format must be looked at
 * forexample Keywords field 
 * this class holds the query we want to make the request about
 * this class collaborates with the SendQuery class to obtain a response 
 * from an SMS server
 * </pre>
 */
public class smsSearch extends BodyTagSupport{
    /**
     * <pre>
     *smsSearch holds the query we want to make the request about
     * method represent the way in which you can be looking for
     * a field or term inside the diferent fields that make
     * up a SMS metadata fromat
     * DLQuery is the DL name of the data you are looking related data for 
     * field is the filed we are looking a term for
     * host is the SMS server you are working with
     * path is the way in the SMS server that has to be used in order to find the request
     * port is the port that has to be use to make the request
     * scope is to scope the requested data to a certain SMS ID that is desired 
     * depth is the number of encapsulations that has to be included inside a query result
     * details is the amount of data that wants to be obtained as result, skeleton for example 
     * attchID is the variable in which the request data we want exists
     * </pre>
     * 
     * */
    private String  DLQuery ="";
    /**
     * Each default goes into the query as written; a field of "" leaves out the field element, and
     * a DLQuery of "" still sends an empty ThirdPartyQuery attribute.
     */
    private  String method ="Equals";
    private  String field ="Term";
    private String scope="ALL";
    private String host =null;
    private String path=null;
    private String port =null;
    private String depth ="0";
    private String detail="Skeleton";
    private String attachID="";
    // escapes a value before it is placed inside the XML query
    private static String escapeXml(String text){
        if (text==null)
            return null;
        return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
    }
    /**
     * Builds the SMS-CSIP query, sends it, and prints the answer to the enclosing writer. Any
     * failure, including a port that is not a number, becomes a JspTagException starting with
     * "SimpleSearch: ".
     */
    @Override
    public int doAfterBody() throws JspException {
        String attachValue=this.pageContext.getRequest().getParameter(attachID);
        // The request parameter named by attachID comes first. The session attribute of that name
        // is used only when the request lacks it.
        if (attachValue==null)
            attachValue=(String) pageContext.getAttribute(attachID, PageContext.SESSION_SCOPE);
        // A field of "ObjectID" takes a Depth attribute and any other field takes MatchType. An
        // attached value is escaped, so "a<b" is sent as "a&lt;b". The body text is trimmed and
        // sent as written, so it may hold markup.
        String query ="<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +
                "<Query DetailLevel=\""+detail+"\" Format=\"SMS\" Scope=\""+scope+"\" ThirdPartyQuery=\""+DLQuery+"\">" +
                    "<Content-Query>" +
                    ((field.equals(""))?"":"<"+field+((field.equals("ObjectID"))?(" Depth=\""+depth+"\">"):(" MatchType=\""+method+"\">"))) +
                    ((attachValue==null)?(getBodyContent().getString().trim()):escapeXml(attachValue))+
                    ((field.equals(""))?"":"</"+field+">") +
                    "</Content-Query>" +
                    "</Query>" +
                "</SMS-CSIP>";
        
        // This sets only host, port and path, which the query text does not use, so it can run
        // after the query is built.
        checkDefaults();
         try{
             SendQuery  sq =new SendQuery();
             String response =sq.getSMSInfo(query, host,path,Integer.parseInt(port));
             getBodyContent().getEnclosingWriter().print(response);
            }catch (Exception ex){
                throw new JspTagException("SimpleSearch: "+ ex.getMessage());
            }
        // BodyTagSupport gives SKIP_BODY here, so the body is evaluated and sent once.
        return super.doAfterBody();
    }
    /**
     * The tag attribute wins, then the page attribute of the same name, then the fixed default.
     * Once a value is filled in, it stays on this tag.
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
    public String getScope() {
        return scope;
    }
    /**
     * Like every setter here, this trims the value, and a null argument throws
     * NullPointerException.
     */
    public void setScope(String scope) {
        this.scope = scope.trim();
    }
    public String getField() {
        return field;
    }
    public void setField(String field) {
        this.field = field.trim();
    }
    public String getHost() {
        return host;
    }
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
    public String getDLQuery() {
        return DLQuery;
    }
    public void setDLQuery(String query) {
        DLQuery = query.trim();
    }
    public String getDepth() {
        return depth;
    }
    public void setDepth(String depth) {
        this.depth = depth.trim();
    }
    public String getDetail() {
        return detail;
    }
    /**
     * Any value other than exactly Detailed or Skeleton is ignored, and the earlier level,
     * Skeleton by default, stays.
     */
    public void setDetail(String detail) {
        if (detail.trim().equals("Detailed")||detail.trim().equals("Skeleton"))
            this.detail = detail.trim();
    }
    public String getAttachID() {
        return attachID;
    }
    public void setAttachID(String attachID) {
        this.attachID = attachID.trim();
    }
}
