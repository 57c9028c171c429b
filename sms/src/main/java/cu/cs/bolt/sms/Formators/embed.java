package cu.cs.bolt.sms.Formators;

import cu.cs.bolt.sms.utils.FileWrapper;

import java.io.FileWriter;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <pre>
 * This class allows to obtain the size of an svg formated string
 * and then use if to create an object tag that will be display
 * inside a wb browser if it is supported
 * </pre>
 */
public class embed extends BodyTagSupport{
	private static final long serialVersionUID = 3905800860008003378L;
	/**
     * <pre>
     * With the use of a certain width and heigh it is possible to still 
     * produce an svg formated diagram
     * Here the properties of width and heigh can be determine according 
     * to certain data
     * </pre>
     * 
     * */
    private static final int WIDTH=0;
    /**
     * These constants select which dimension findDimension reads.
     */
    private static final int HEIGHT =1;
    private String fileName=null;
    private String width = null;
    private String height = null;
    private String name=null;
    /**
     * A width or height set on the tag wins over the body. Otherwise the first width="..." or
     * height="..." in the body is read. A body width of 600 gives 740, since 140 is added to width
     * only; height is taken as it stands.
     */
    private float findDimension(String response, int dimension) {
        
        float n=0;
        switch(dimension) {
        case WIDTH:
            if(width==null) {
            int i=response.indexOf("width=\"")+("width=\"").length();
            int j= response.indexOf("\"",i);
            n=Float.parseFloat(response.substring(i, j))+140;
            }else {
                n= Float.parseFloat(width);
            }
            break;
        case HEIGHT:
            if(height==null) {
                int i=response.indexOf("height=\"")+("height=\"").length();
                int j=response.indexOf("\"",i);
                n=Float.parseFloat(response.substring(i, j));
            } else {
            n=Float.parseFloat(height);
            }
            break;
        
        
        }
        return n;
   
    }
    public String getHeight() {
        return height;
    }
    public void setHeight(String h) {
        height = h.trim();
    }
    public String getWidth() {
        return width;
    }
    public void setWidth(String width) {
        this.width = width.trim();
    }
    @Override
    public int doAfterBody() throws JspException {
        String response =getBodyContent().getString().trim();
        try {
        findDimension(response,WIDTH) ;
        // The counter is kept per session: the first diagram gets 0, then 1, 2 and so on. Each
        // diagram in a session therefore gets its own file name.
        Integer counter=(Integer) this.pageContext.getAttribute("Counter",PageContext.SESSION_SCOPE);
        if(counter==null){
            counter = new Integer(0);
            this.pageContext.setAttribute("Counter", counter,PageContext.SESSION_SCOPE);
        }
        else{
            counter = new Integer(counter.intValue()+1);
            this.pageContext.setAttribute("Counter", counter,PageContext.SESSION_SCOPE);
        }
        fileName=this.pageContext.getSession().toString() + counter.intValue() +".svg";
        // getRealPath maps the relative file name into the web application directory, so the same
        // name works as the embed src.
        FileWrapper fw = new FileWrapper(pageContext.getServletContext().getRealPath(fileName));
        FileWriter f = new FileWriter(fw.getOpen());
        f.write(response.trim());
        f.close();
        // This local name hides the field. Without a name attribute the file name is used.
        String name = (this.name==null) ? fileName : this.name;
        getBodyContent().getEnclosingWriter().print("<embed src=\""+ fileName +"\" type=\"image/svg+xml\" width=\""+ findDimension(response, WIDTH) +"\" height=\""+ findDimension(response, HEIGHT) +"\" name=\""+name+"\"/>" );
        // Only the wrapper of the last written file stays in the session; each call replaces it.
        this.pageContext.setAttribute("File",fw,PageContext.SESSION_SCOPE);
        }catch(Exception ex){
            // A body without the map's size, or a file that can't be written, ends in a tag error.
            throw new JspException("embed: " + ex.getMessage());
        }
        // The body is evaluated only once.
        return SKIP_BODY;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name.trim();
    }
}
