package cu.cs.bolt.sms.tags;

import javax.servlet.jsp.JspException;

/**
 *<pre>
 * this class allow us to find a collection of maps, 
 * related to a certain map or subject idea and 
 * according to a given scope(strand)
 * </pre>
 */
public class getStrandList extends getMapList {
    @Override
    public int doStartTag() throws JspException {
        // Set before delegating so the parent always sees the strand scope.
        setScope("Strand");
        return super.doStartTag();
    }
}
