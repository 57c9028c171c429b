package cu.cs.bolt.sms.tags;

import javax.servlet.jsp.JspException;

/**
 * <pre>
 * this class collaborate with getMapList class 
 * in order to find the lists of maps that belong to 
 * a grade group based on both, the scope(content area) and 
 * a certain upper map
 * </pre>
 */
public class getGradeList extends getMapList {
    /**
     * <pre>
     * this class collaborate with the SendQuery class to get a response 
     * from an SMS server
     * this class automaticly sets the the scope to be able to sucessfully find as 
     * result obly those values that are a grade scope
     * </pre>
     *     */
    @Override
    public int doStartTag() throws JspException {
        // Set before delegating, so the parent request always runs with the "Grade group" scope,
        // space included.
        setScope("Grade group");
        return super.doStartTag();
    }
    }
