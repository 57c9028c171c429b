package cu.cs.bolt.sms.tags;

import javax.servlet.jsp.JspException;

/**
 * <pre>
 * this class extends the getMapList
 *  class, and allow to find, given a set of certain parameters, those
 *  values that belong to an specific level of the SMS hierarchy
 * together with the super class, this class find based on a certain upper map
 *  a content area, and this class sets automaticly the scope to the
 *  cluster level, without other implications
 * this class make use of the doStartTag method from the TagSupport class 
 * and its super class to perform the requests using the rest of the 
 * tag parameters that will be set over this class to indicate certain 
 * conditions in each different case
 * </pre>
 */
public class getSectionList extends getMapList {

    @Override
    public int doStartTag() throws JspException {
        // Uses the same "Cluster" scope as getClusterList. It is set after the tag attributes and
        // before delegating, so any scope given on the tag is replaced.
        setScope("Cluster");
        return super.doStartTag();
    }
}
