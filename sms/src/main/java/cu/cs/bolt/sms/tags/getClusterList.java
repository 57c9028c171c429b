package cu.cs.bolt.sms.tags;

import javax.servlet.jsp.JspException;

/**
 * <pre>
 * this class extends the getMap
 *  class, and allow to find, given a set of certain parameters, those
 *  values that belong to an specific cluster of the SMS hierarchy
 * together with the super class, this class find based on a certain upper map
 *  a content area, and this class sets automaticly the scope to be able to
 *  find those related to an specific cluster level, without other implications
 * this class make use of the doStartTag method from the TagSupport class 
 * and its super class to perform the requests using the rest of the 
 * tag parameters that will be set over this class to indicate certain 
 * conditions in each different case
 * </pre>
 */
public class getClusterList extends getMapList {
    /**
     * <pre>
     * this class collaborate with the SendQuery class to get a response 
     * from an SMS server
     * this class automaticly sets the the scope to be able to sucessfully find as 
     * result obly those values that are a cluster scope
     * </pre>
     * 
     * */
    @Override
    public int doStartTag() throws JspException {
            // Called after the container has applied the tag attributes, so this replaces any
            // scope given on the tag. It must stay before super.doStartTag() so the parent sees
            // the cluster scope.
            setScope("Cluster");
        return super.doStartTag();
    }
}
