/*
 * Builds once per JVM the list of the SMS server's maps with the benchmarks each contains, and the
 * map-id-to-name labels, by sending SMS-CSIP queries through SendQuery and reading the answers
 * with GeneralUtils.parseResponse. The constructor passes the page's host, port and path
 * attributes to fill. The first fill that succeeds sets both static fields, and later pages reuse
 * them whatever server they name. Both getters return null until a fill has succeeded.
 */
package cu.cs.bolt.sms.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

/**
 * <pre>
 * the maps of the SMS server with their benchmarks, asked for once
 * from the server set as the tags set it (the page attributes
 * host, port and path) and then kept for every page
 * </pre>
 */
public class MapBmkList {

    private static List benchmarkList = null;   // a List per map: its id, then its benchmarks' ids
    private static Map mapLabels = null;        // map id to map name

    public MapBmkList(PageContext pageContext) throws JspTagException {
        fill((String) pageContext.getAttribute("host"), (String) pageContext.getAttribute("port"),
                (String) pageContext.getAttribute("path"));
    }

    /**
     * Static and synchronized, so that concurrent first pages wait here and the null check lets
     * only one of them query the server.
     */
    private static synchronized void fill(String host, String port, String path) throws JspTagException {
        if (benchmarkList != null)
            return;
        if (host == null) host = "sms-dev.example";
        if (port == null) port = "80";
        if (path == null) path = "/smsDevelopmentV1.0/Query";
        try {
            SendQuery sq = new SendQuery();
            String maps = sq.getSMSInfo("<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +
                    "<Query DetailLevel=\"Skeleton\" Format=\"SMS\" Scope=\"Map\"><Content-Query></Content-Query></Query>" +
                    "</SMS-CSIP>", host, path, Integer.parseInt(port));
            String[] nameIds = GeneralUtils.parseResponse(maps, "itemRecord", new String[] {"Name", "IDNumber"});
            List list = new ArrayList();
            Map labels = new HashMap();
            // nameIds alternates name and id, so the index steps by two: {"Earth", "SMS-MAP-0001",
            // "Weather", "SMS-MAP-0002"} gives two rounds, each taking its id at index + 1.
            for (int index = 0; index < nameIds.length; index += 2) {
                String id = nameIds[index + 1];
                // One extra query per map, so N maps cost N + 1 requests to the server.
                String benchmarks = sq.getSMSInfo("<SMS-CSIP xmlns=\"http://sms.torvenor.org\">" +
                        "<Query DetailLevel=\"Skeleton\" Scope=\"Benchmark\"><Navigational-Query><ObjectID>" + id + "</ObjectID>" +
                        "<Relation><Contains/></Relation></Navigational-Query></Query></SMS-CSIP>", host, path, Integer.parseInt(port));
                List map = new ArrayList();
                map.add(id);
                map.addAll(Arrays.asList(GeneralUtils.parseResponse(benchmarks, "itemRecord", new String[] {"IDNumber"})));
                list.add(map);
                labels.put(id, nameIds[index]);
            }
            // Both fields are set only after every query has succeeded, with labels first, because
            // a non-null benchmarkList is what marks the fill as done; after a failure both stay
            // null and the next page tries again.
            mapLabels = labels;
            benchmarkList = list;
        } catch (Exception e) {
            // A non-numeric port from Integer.parseInt also ends up here.
            throw new JspTagException("MapBmkList: " + e.getMessage());
        }
    }

    public static List getBenchmarkList() {
        return benchmarkList;
    }

    public static Map getMapLabels() {
        return mapLabels;
    }
}
