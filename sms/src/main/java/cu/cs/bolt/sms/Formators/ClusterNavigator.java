package cu.cs.bolt.sms.Formators;

import cu.cs.bolt.sms.utils.SendQuery;

import java.io.BufferedReader;
import java.io.StringReader;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Renders a table of radio buttons, one per strand and grade group of a map.
 */
public class ClusterNavigator extends TagSupport
{
    /**
     * Empty height and width are written as empty table attributes.
     */
    private String height = "";
    private String width = "";
    /**
     * Grade group names matched case-insensitively to put the columns in order.
     */
    private String gk2 = "K-2";
    private String g35 = "3-5";
    private String g68 = "6-8";
    private String g912 = "9-12";

    private String map = null;
    private String host = null;
    private String path = null;
    private String port = null;
    private String DLQuery = ""; //holds the path of the DLQuery to send to the DL;

  private String attach = "";

  private String name = "ClusterNavigator"; //holds the attribute value name

    public ClusterNavigator()
    {
        super();
    }

    public int doStartTag() throws JspException
    {
      // The map ID comes from the request parameter named by attach, then from the session; if
      // neither is set, the map attribute is used. The choice holds for this request only. With
      // attach left empty, the parameter "" is looked up.
      String attachValue  = pageContext.getRequest().getParameter(attach);
      if(attachValue == null)
      {
        attachValue = (String)pageContext.getAttribute(attach,PageContext.SESSION_SCOPE);
      }
      String map = (attachValue != null) ? attachValue.trim() : getMap();

      // Two queries against the same map, one for strands and one for grade groups; together they
      // form the rows and columns of the grid.
      String sGet = "<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +"<Query DetailLevel=\"Skeleton\" Scope=\"Strand\"><Navigational-Query><ObjectID>" + escapeXML(map) + "</ObjectID>" +
      "<Relation><Contains/></Relation></Navigational-Query></Query></SMS-CSIP>";

      String gGet = "<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +"<Query DetailLevel=\"Skeleton\" Scope=\"Grade group\"><Navigational-Query><ObjectID>" + escapeXML(map) + "</ObjectID>" +
      "<Relation><Contains/></Relation></Navigational-Query></Query></SMS-CSIP>";


      StringBuffer sb = new StringBuffer();
      checkDefaults();


      try
      {
        // A submitted choice is saved in the session so later pages without the parameter still
        // show it as checked.
        String selfValue = pageContext.getRequest().getParameter(getName());
        if(selfValue == null)
        {
          selfValue = (String)pageContext.getAttribute(getName(),PageContext.SESSION_SCOPE);
        }
        else
        {
          pageContext.setAttribute(getName(),selfValue,PageContext.SESSION_SCOPE);
        }

        // Query the strands and the grade groups of the map
        SendQuery sq = new SendQuery();
        String strands = sq.getSMSInfo(sGet,host,path,Integer.parseInt(port));
        String grades = sq.getSMSInfo(gGet,host,path,Integer.parseInt(port));

        // Names and IDs are paired by position, so the server must return them in the same order.
        String[] sNames = extractNames(strands,"Name");
        String[] sIds = extractNames(strands,"IDNumber");

        String[] gNames = extractNames(grades,"Name");
        String[] gIds = extractNames(grades,"IDNumber");

        // Move the grade groups into the order K-2, 3-5, 6-8, 9-12. Each group found takes the next
        // free column, so a map without one of them keeps the others in order.
        int next = 0;
    	if(!gNames[next%gNames.length].equalsIgnoreCase(gk2))
        {
          for(int index = 0; index < gNames.length; index++)
          {
            if(gNames[index].equalsIgnoreCase(gk2))
            {
              String temp = gNames[index];
              gNames[index] = gNames[next%gNames.length];
              gNames[next%gNames.length] = temp;
              temp = gIds[index];
              gIds[index] = gIds[next%gNames.length];
              gIds[next%gNames.length] =temp;
            }
          }
        }
    	if(gNames[next%gNames.length].equalsIgnoreCase(gk2)) next++;
    	if(!gNames[next%gNames.length].equalsIgnoreCase(g35))
        {
          for(int index = 0; index < gNames.length; index++)
          {
            if(gNames[index].equalsIgnoreCase(g35))
            {
              String temp = gNames[index];
              gNames[index] = gNames[next%gNames.length];
              gNames[next%gNames.length] = temp;
              temp = gIds[index];
              gIds[index] = gIds[next%gNames.length];
              gIds[next%gNames.length] =temp;
            }
          }
        }
    	if(gNames[next%gNames.length].equalsIgnoreCase(g35)) next++;
    	if(!gNames[next%gNames.length].equalsIgnoreCase(g68))
        {
          for(int index = 0; index < gNames.length; index++)
          {
            if(gNames[index].equalsIgnoreCase(g68))
            {
              String temp = gNames[index];
              gNames[index] = gNames[next%gNames.length];
              gNames[next%gNames.length] = temp;
              temp = gIds[index];
              gIds[index] = gIds[next%gNames.length];
              gIds[next%gNames.length] =temp;
            }
          }
        }
    	if(gNames[next%gNames.length].equalsIgnoreCase(g68)) next++;
    	if(!gNames[next%gNames.length].equalsIgnoreCase(g912))
        {
          for(int index = 0; index < gNames.length; index++)
          {
            if(gNames[index].equalsIgnoreCase(g912))
            {
              String temp = gNames[index];
              gNames[index] = gNames[next%gNames.length];
              gNames[next%gNames.length] = temp;
              temp = gIds[index];
              gIds[index] = gIds[next%gNames.length];
              gIds[next%gNames.length] =temp;
            }
          }
        }
    	if(gNames[next%gNames.length].equalsIgnoreCase(g912)) next++;

        sb.append("<table border=\"0\" height=\"" + height + "\" width=\"" +width + "\">");
        sb.append("<tr>");
        sb.append("<td>&nbsp;</td>");

        for(int j = 0; j < gNames.length; j++)
      {
        sb.append("<td>");
          sb.append(escapeHTML(gNames[j]));
        sb.append("</td>");
        }

        sb.append("</tr>");

        for(int i = 0; i < sNames.length; i++)
      {
        sb.append("<tr>");
          sb.append("<td>");
            sb.append(escapeHTML(sNames[i]));
          sb.append("</td>");

        for(int j = 0; j < gNames.length; j++)
          {
            sb.append("<td>");
              // The value has the form "strandId:gradeId", and only the cell of that exact pair is
              // checked.
              sb.append("<input name=\"" + getName() + "\" type=\"radio\" value=\"" + escapeHTML(sIds[i] + ":" +gIds[j])+"\" onClick=\"submit()\" " +
                  (selfValue == null ? "" :((selfValue.equals(sIds[i] + ":" + gIds[j]) )
                      )? "checked":"") + "/>");
            sb.append("</td>");
        }

    		  sb.append("</tr>");
        }

       sb.append("</table>");
      // Any failure, including a query or parse error, is swallowed and nothing is printed.
      pageContext.getOut().print(sb.toString());
      }
      catch(Exception e)
      {
      }
      return super.doStartTag();
    }

    /**
     * Escapes the characters that would break the XML query.
     */
    private String escapeXML(String in)
    {
        if(in == null)
            return null;
        // Ampersands are escaped first, so the entities added afterward are not escaped again.
        return in.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Escapes text for use in HTML content and attribute values.
     */
    private String escapeHTML(String in)
    {
        if(in == null)
            return null;
        return escapeXML(in).replace("\"", "&quot;").replace("'", "&#39;");
    }

    private String[] extractNames(final String in, final String tag) throws JspTagException
    {
        String[] results = null;
        DocumentImpl doc = null;
        DOMParser parser = new DOMParser();
        try
        {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.parse(new InputSource(new BufferedReader(new StringReader(in))));
            doc = (DocumentImpl)parser.getDocument();
            NodeList nl = doc.getElementsByTagName(tag);
            results = new String[nl.getLength()];
            for(int index = 0; index < nl.getLength(); index++)
            {
                // Each matched element must have a text first child; an empty element throws
                // NullPointerException, which is rethrown as a JspTagException.
                results[index] = nl.item(index).getFirstChild().getNodeValue().trim();
            }
            return results;
        }
        catch(Exception e)
        {
            throw new JspTagException(e.getMessage());
        }
    }
 /**
   * Checks if the user has set any defaults in the PageContext.
   * */
  private void checkDefaults(){
    String defaultHost = (String)pageContext.getAttribute("host");
    String defaultPort = (String)pageContext.getAttribute("port");
    String defaultPath = (String)pageContext.getAttribute("path");
    // Same precedence as in AbstractFormator, but with different built-in host and path defaults.
    if(host == null){
      if(defaultHost == null)
        host = "sms-dev.example";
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
        path = "/smsDevelopmentV1.0/Query";
      else path = defaultPath;
    }
  }

  /**
   * @return String MapID.
   */
  public String getMap() {
      return map;
  }
  /**
   * @param map
   *            sets the ID for the map from which the information needs to be filtered
   */
  public void setMap (String map)
  {
      this.map = (map != null ? map.trim() : map);
  }

  /**
    * @return DLQuery The argument that is to be passed to the DL Handler
    */
  public String getDLQuery() {
    return DLQuery;
  }
  /**
    * @param query String mapping for the query
    */
  public void setDLQuery(String query)
  {
    DLQuery = query.trim();
  }


   /**
    * @return host The host name of the web server
    */
  public String getHost()
  {
    return host;
  }

  /**
    * @param host The host name of the web server
    */
  public void setHost(String host)
  {
    this.host = host.trim();
  }

  /**
    * @return path Path of the servlet on the web server
    */
  public String getPath()
  {
    return path;
  }

  /**
    * @param path The path to the servlet
    */
  public void setPath(String path)
  {
    this.path =  path.trim();
  }

  /**
   *
   * @return port web server port through which the client will connect
   */
  public String getPort()
  {
    return port;
  }
  public void setPort(String port)
  {
    // Unlike host and path this is not trimmed, and it is parsed with Integer.parseInt when the
    // queries are sent.
    this.port = port;
  }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height.trim();
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width.trim();
    }
  /**
    * The name of the request parameter or session attribute from which
    * the ID of the map is taken.
 */
  public String getAttach(){return attach;}
  public void setAttach(String attach){this.attach=attach;}

  /**
    * The following method sets the name of the attribute through which
    * one can get the selected vale in the SMS-CIP search result.
    * The default value of the name is <i>ClusterNavigator</i>
 */
  public String getName()
  {return name;}
  public void setName(String name)
  {this.name = name;}


}
