package stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the SMS server and the digital-library (DL) search service, which can't be had
 * here. It serves both on localhost from the data file sms-data.xml:
 * <ul>
 * <li>any path but /dl/search: an SMS-CSIP query, POSTed as the form parameter Query, answered
 * with itemRecord elements or, for Format="SVG", an SVG map;</li>
 * <li>/dl/search?benchmark=ID&amp;max=N: the DL's resources aligned to a benchmark.</li>
 * </ul>
 * Start: {@code mvn -q -pl stubs exec:java} (port 8090) or {@code -Dexec.args=PORT}.
 */
public class SmsStandIn {

    static final String SMS_NS = "http://sms.torvenor.org";
    static final List<String> NOT_FIELDS = Arrays.asList("contains", "place", "related");

    final Map<String, Element> objects = new LinkedHashMap<>();
    HttpServer server;

    public SmsStandIn() throws Exception {
        try (InputStream in = SmsStandIn.class.getResourceAsStream("/sms-data.xml")) {
            for (Element object : children(parse(in).getDocumentElement(), "object"))
                objects.put(object.getAttribute("id"), object);
        }
    }

    /** Serves on localhost at the port (0 picks a free one); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = new SmsStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("SMS stand-in on http://localhost:" + port + "/ (DL search at /dl/search)");
    }

    void answer(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            if (exchange.getRequestURI().getPath().equals("/dl/search"))
                body = dlSearch(form(exchange.getRequestURI().getRawQuery()));
            else {
                String query = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("Query");
                if (query == null) throw new IllegalArgumentException("no Query parameter");
                body = query(query);
            }
        } catch (Exception e) {
            status = 400;
            body = "<error>" + escape(String.valueOf(e.getMessage())) + "</error>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one SMS-CSIP query. */
    String query(String xml) throws Exception {
        Element query = first(parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement(), "Query");
        if (query == null) throw new IllegalArgumentException("no Query element");
        String scope = query.getAttribute("Scope");
        boolean detailed = query.getAttribute("DetailLevel").equalsIgnoreCase("Detailed");
        boolean svg = query.getAttribute("Format").equalsIgnoreCase("SVG");
        Element content = first(query, "Content-Query");
        Element navigation = first(query, "Navigational-Query");
        Set<String> found = new LinkedHashSet<>();
        List<String> svgIds = new ArrayList<>();

        if (navigation != null) {
            // ObjectID with Relation Contains: what the object holds
            String id = text(first(navigation, "ObjectID"));
            found.addAll(contained(id));
        } else if (content != null && children(content, null).isEmpty()) {
            found.addAll(objects.keySet());
        } else if (content != null) {
            Element criterion = children(content, null).get(0);
            String name = criterion.getLocalName();
            if (name.equals("InternalRelationships")) {
                List<Element> relations = children(criterion, "InternalRelationship");
                for (Element relation : relations) svgIds.add(relation.getAttribute("Object"));
                found.addAll(objects.keySet());
                for (String id : svgIds) found.retainAll(connected(id));
            } else if (name.equals("StandardRelationships")) {
                Element relation = first(criterion, "StandardRelationship");
                found.addAll(matching("Standards", relation.getAttribute("MatchType"), text(relation)));
            } else if (name.equals("ObjectID")) {
                String id = text(criterion);
                svgIds.add(id);
                if (objects.containsKey(id)) found.add(id);
                int depth = criterion.hasAttribute("Depth") ? Integer.parseInt(criterion.getAttribute("Depth")) : 0;
                Set<String> level = new LinkedHashSet<>(found);
                for (int i = 0; i < depth; i++) {
                    Set<String> next = new LinkedHashSet<>();
                    for (String each : level) next.addAll(contained(each));
                    found.addAll(next);
                    level = next;
                }
            } else {
                found.addAll(matching(name, criterion.getAttribute("MatchType"), text(criterion)));
            }
        }
        if (svg) return svg(svgIds);

        StringBuilder out = new StringBuilder("<SMS-CSIP-Response xmlns=\"" + SMS_NS + "\">");
        for (String id : found) {
            Element object = objects.get(id);
            String objectScope = object.getAttribute("scope");
            if (objectScope.equals("Resource")) continue;
            if (!scope.isEmpty() && !scope.equalsIgnoreCase("ALL") && !scope.equalsIgnoreCase(objectScope)) continue;
            out.append("<itemRecord>");
            for (Element field : fields(object))
                if (detailed || field.getTagName().equals("Name")) out.append(copy(field));
            out.append("<IDNumber>").append(id).append("</IDNumber>");
            if (detailed) out.append("<Scope>").append(escape(objectScope)).append("</Scope>");
            out.append("</itemRecord>");
        }
        return out.append("</SMS-CSIP-Response>").toString();
    }

    /** The SVG map of the benchmarks connected to every one of the ids, laid out on a map. */
    String svg(List<String> ids) {
        Set<String> benchmarks = new LinkedHashSet<>(objects.keySet());
        for (String id : ids) benchmarks.retainAll(connected(id));
        Element map = null;
        for (String id : ids)
            if (map == null && objects.containsKey(id) && objects.get(id).getAttribute("scope").equals("Map")) map = objects.get(id);
        for (Element object : objects.values())
            if (map == null && object.getAttribute("scope").equals("Map") && !places(object, benchmarks).isEmpty()) map = object;
        if (map == null) throw new IllegalArgumentException("no map for " + ids);
        Map<String, Element> places = places(map, benchmarks);

        StringBuilder out = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:sms=\"" + SMS_NS
            + "\" width=\"" + map.getAttribute("width") + "\" height=\"" + map.getAttribute("height") + "\">");
        out.append("<title>").append(escape(text(first(map, "Name")))).append("</title>");
        for (String id : places.keySet())
            for (String other : ids(first(objects.get(id), "related")))
                if (places.containsKey(other)) {
                    Element a = places.get(id), b = places.get(other);
                    out.append("<line x1=\"").append(x(a) + 80).append("\" y1=\"").append(y(a) + 20).append("\" x2=\"")
                       .append(x(b) + 80).append("\" y2=\"").append(y(b) + 20).append("\" stroke=\"gray\"/>");
                }
        for (Map.Entry<String, Element> place : places.entrySet()) {
            String id = place.getKey();
            int x = x(place.getValue()), y = y(place.getValue());
            out.append("<g sms:OID=\"").append(id).append("\">")
               .append("<rect x=\"").append(x).append("\" y=\"").append(y).append("\" width=\"160\" height=\"40\" fill=\"lightyellow\" stroke=\"black\"/>")
               .append("<a xlink:href=\"benchmark.jsp?id=").append(id).append("\"><text x=\"").append(x + 6).append("\" y=\"").append(y + 24)
               .append("\" font-size=\"10\">").append(escape(text(first(objects.get(id), "Name")))).append("</text></a></g>");
        }
        return out.append("</svg>").toString();
    }

    /** The DL's resources aligned to the benchmark, at most max of them. */
    String dlSearch(Map<String, String> parameters) {
        String benchmark = parameters.getOrDefault("benchmark", "");
        int max = Integer.parseInt(parameters.getOrDefault("max", "10"));
        StringBuilder out = new StringBuilder("<results>");
        int count = 0;
        for (Element object : objects.values())
            if (count < max && object.getAttribute("scope").equals("Resource") && ids(first(object, "related")).contains(benchmark)) {
                out.append("<resource id=\"").append(object.getAttribute("id")).append("\">");
                for (Element field : fields(object)) out.append(copy(field));
                out.append("</resource>");
                count++;
            }
        return out.append("</results>").toString();
    }

    /** Ids the object contains or places. */
    List<String> contained(String id) {
        Element object = objects.get(id);
        List<String> ids = new ArrayList<>();
        if (object == null) return ids;
        ids.addAll(ids(first(object, "contains")));
        for (Element place : children(object, "place")) ids.add(place.getAttribute("id"));
        return ids;
    }

    /** Ids linked to the id either way, by contains, place or related. */
    Set<String> connected(String id) {
        Set<String> ids = new LinkedHashSet<>(contained(id));
        if (objects.containsKey(id)) ids.addAll(ids(first(objects.get(id), "related")));
        for (Map.Entry<String, Element> other : objects.entrySet())
            if (contained(other.getKey()).contains(id) || ids(first(other.getValue(), "related")).contains(id)) ids.add(other.getKey());
        return ids;
    }

    /** Ids whose field (Term: any field) equals or contains the text, ignoring case. */
    List<String> matching(String field, String matchType, String text) {
        List<String> ids = new ArrayList<>();
        String wanted = text.trim().toLowerCase();
        for (Map.Entry<String, Element> object : objects.entrySet())
            for (Element each : fields(object.getValue()))
                if (field.equals("Term") || each.getTagName().equalsIgnoreCase(field)) {
                    String value = text(each).toLowerCase();
                    if (matchType.equalsIgnoreCase("Contains") ? value.contains(wanted) : value.equals(wanted)) {
                        ids.add(object.getKey());
                        break;
                    }
                }
        return ids;
    }

    static Map<String, Element> places(Element map, Set<String> benchmarks) {
        Map<String, Element> places = new LinkedHashMap<>();
        for (Element place : children(map, "place"))
            if (benchmarks.contains(place.getAttribute("id"))) places.put(place.getAttribute("id"), place);
        return places;
    }

    static List<Element> fields(Element object) {
        List<Element> fields = new ArrayList<>();
        for (Element child : children(object, null))
            if (!NOT_FIELDS.contains(child.getTagName())) fields.add(child);
        return fields;
    }

    static String copy(Element field) {
        StringBuilder out = new StringBuilder("<").append(field.getTagName());
        NamedNodeMap attributes = field.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
            out.append(' ').append(attributes.item(i).getNodeName()).append("=\"").append(escape(attributes.item(i).getNodeValue())).append('"');
        return out.append('>').append(escape(text(field))).append("</").append(field.getTagName()).append('>').toString();
    }

    static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(in);
    }

    static List<Element> children(Element parent, String localName) {
        List<Element> list = new ArrayList<>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
            if (child instanceof Element && (localName == null || localName.equals(child.getLocalName()))) list.add((Element) child);
        return list;
    }

    static Element first(Element parent, String localName) {
        List<Element> list = children(parent, localName);
        return list.isEmpty() ? null : list.get(0);
    }

    static String text(Element element) {
        return element == null ? "" : element.getTextContent().trim();
    }

    static List<String> ids(Element element) {
        String text = text(element);
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split("\\s+"));
    }

    static int x(Element place) { return Integer.parseInt(place.getAttribute("x")); }

    static int y(Element place) { return Integer.parseInt(place.getAttribute("y")); }

    static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                           URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
