/*
 * Returns search results as a list of string maps for a set query.
 */
package cu.cs.bolt.sms.Interfaces;

import java.util.List;
import java.util.Map;

public interface Search {
    public void setQuery(String query);
    public List<Map<String,String>> getResults(String[]type)throws Exception;
    public void setNumberOfResults(int count);
    }
