package cu.cs.bolt.sms.utils;

import cu.cs.bolt.sms.Interfaces.Search;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <pre>
 * asks a digital library's search service for the resources aligned
 * to the benchmark that a map node links to
 * the service's address is the system property dl.search.url,
 * by default the SMS stand-in on this machine
 * </pre>
 */
public class DLSearch implements Search {

    /**
     * find() takes the first match anywhere in the link and needs no word boundary. For example,
     * "benchmark.jsp?id=SMS-BMK-0001" gives "SMS-BMK-0001".
     */
    private static final Pattern SMS_ID = Pattern.compile("SMS-(ATL|CHP|CLS|MAP|STD|GRD|SEC|BMK)-[0-9]{4}");
    private String benchmark = null;
    private int numberOfResults = 5;

    /**
     * @param query a map node's link; the SMS id in it is the benchmark searched for
     */
    public void setQuery(String query) {
        Matcher m = SMS_ID.matcher(query == null ? "" : query);
        // A link with no SMS id leaves benchmark null, so getResults asks nothing.
        benchmark = m.find() ? m.group() : null;
    }

    public void setNumberOfResults(int count) {
        numberOfResults = count;
    }

    /**
     * @param type the fields wanted of each resource, Title and URL for example
     * @return one map per resource with the fields it has
     */
    public List<Map<String, String>> getResults(String[] type) throws Exception {
        List<Map<String, String>> results = new ArrayList<Map<String, String>>();
        if (benchmark == null)
            return results;
        // The property is read on every search, so it can be set after this object is made.
        String address = System.getProperty("dl.search.url", "http://localhost:8090/dl/search")
                + "?benchmark=" + URLUTF8Encoder.encode(benchmark) + "&max=" + numberOfResults;
        DOMParser parser = new DOMParser();
        InputStream in = new URL(address).openStream();
        try {
            parser.parse(new InputSource(in));
        } finally {
            in.close();
        }
        NodeList resources = parser.getDocument().getElementsByTagName("resource");
        // max is sent to the service, and the loop also stops at numberOfResults. Zero or a
        // negative count gives an empty list.
        for (int index = 0; index < resources.getLength() && index < numberOfResults; index++) {
            Map<String, String> fields = new HashMap<String, String>();
            for (int count = 0; count < type.length; count++) {
                String value = GeneralUtils.FindNode(resources.item(index), type[count]);
                // A field the resource lacks is left out of its map. A resource with none of the
                // fields still adds an empty map.
                if (value != null)
                    fields.put(type[count], value);
            }
            results.add(fields);
        }
        return results;
    }
}
