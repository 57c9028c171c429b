package cu.cs.bolt.sms;

import static org.junit.jupiter.api.Assertions.*;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SmsStandIn;

/** The example pages of src/main/webapp served by Jetty, the tags asking the SMS stand-in. */
class TagPagesTest {

    static SmsStandIn sms;
    static Server jetty;
    static Path webapp;
    /**
     * The CookieManager keeps the session cookie, so pages fetched through this client see what
     * earlier requests stored in the session.
     */
    static HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    @BeforeAll
    static void start() throws Exception {
        sms = new SmsStandIn();
        int smsPort = sms.start(0);
        System.setProperty("sms.port", String.valueOf(smsPort));
        System.setProperty("dl.search.url", "http://localhost:" + smsPort + "/dl/search");

        // the pages, with the TLD where web.xml looks for it while developing
        webapp = Files.createTempDirectory("sms-webapp");
        // A relative path, so the tests must run with the sms module as the working directory.
        Path source = Paths.get("src/main/webapp");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk gives each folder before its contents, so the folder is created before
            // its files are copied. The walk starts with source itself, whose relative path
            // resolves to webapp.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = webapp.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The TLD is taken from the build output, so the main classes must have been built before
        // this runs.
        Path tld = webapp.resolve("WEB-INF/classes/META-INF/sms.tld");
        Files.createDirectories(tld.getParent());
        Files.copy(Paths.get("target/classes/META-INF/sms.tld"), tld);
        // The list's body is the body request parameter, so a test can hand it text that is not
        // XML.
        Files.writeString(webapp.resolve("mistakes.jsp"), "<%@ include file=\"settings.jspf\" %>\n"
            + "<sms:DropDownList name=\"x\">${param.body}</sms:DropDownList>");
        // Nothing listens on port 1, so this map query fails.
        Files.writeString(webapp.resolve("down.jsp"), "<%@ include file=\"settings.jspf\" %>\n"
            + "<sms:getMapList port=\"1\"/>");
        Files.writeString(webapp.resolve("nosize.jsp"), "<%@ include file=\"settings.jspf\" %>\n"
            + "<sms:embed><p>no map</p></sms:embed>");
        // Two label and two value fields, to check that a node's entries stay separate when each
        // entry joins several fields.
        Files.writeString(webapp.resolve("twofields.jsp"), "<%@ include file=\"settings.jspf\" %>\n"
            + "<sms:AugumentMap numberOfResults=\"2\" label=\"Title,Title\" value=\"URL,URL\">"
            + "<sms:getSVG DLQuery=\"TORVENOR\">SMS-MAP-0001</sms:getSVG></sms:AugumentMap>");
        // The benchmark group holds a comment node before its rect, so the rect is not the group's
        // first child.
        Files.writeString(webapp.resolve("commented.jsp"), "<%@ include file=\"settings.jspf\" %>\n"
            + "<sms:DLResources><svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:sms=\"http://sms.torvenor.org\">"
            + "<g sms:OID=\"SMS-BMK-0001\"><!-- the benchmark --><rect x=\"10\" y=\"20\" width=\"100\" height=\"40\"/></g>"
            + "</svg></sms:DLResources>");

        // Port 0 again; fetch reads the port that was actually bound from the connector.
        jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
        // Puts AnnotationConfiguration into the default configuration list ahead of
        // JettyWebXmlConfiguration, so that Jetty scans the web app's annotations.
        Configuration.ClassList.setServerDefault(jetty).addBefore(
            "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
        WebAppContext context = new WebAppContext(webapp.toString(), "/");
        // Classes are looked up in the test's class path first, so the tags and the JSP engine
        // come from there rather than from the web app.
        context.setParentLoaderPriority(true);
        jetty.setHandler(context);
        jetty.start();
    }

    @AfterAll
    static void stop() throws Exception {
        jetty.stop();
        sms.stop();
    }

    static HttpResponse<String> fetch(String page) throws Exception {
        return fetch(client, page);
    }

    /**
     * The port is read at each call because the server was built with port 0.
     */
    static HttpResponse<String> fetch(HttpClient client, String page) throws Exception {
        int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
        return client.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/" + page)).build(),
            HttpResponse.BodyHandlers.ofString());
    }

    static String get(String page) throws Exception {
        HttpResponse<String> response = fetch(page);
        // The body is the failure message, so a failing page's error text shows up in the report.
        assertEquals(200, response.statusCode(), response.body());
        return response.body();
    }

    static int count(String text, String part) {
        // Pattern.quote makes the part literal, and limit -1 keeps trailing empty strings. For
        // example "a<b>c<b>" split by "<b>" gives ["a", "c", ""], which is 3 - 1 = 2 occurrences.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** The text between a page's heading and the next one. */
    static String section(String page, String heading) {
        // The heading may be only the start of its text, such as "Maps related to", which is found
        // inside the h2.
        int start = page.indexOf(heading);
        assertTrue(start >= 0, heading);
        // The search starts at start + 1, so a heading that itself begins with "<h2>" is not taken
        // as its own end. With no later heading the section runs to the end of the page.
        int end = page.indexOf("<h2>", start + 1);
        return page.substring(start, end < 0 ? page.length() : end);
    }

    @Test
    void mapListsOfEachScopeAndOfAnUpperId() throws Exception {
        String page = get("maps.jsp?upper=SMS-CHP-0002&map=SMS-MAP-0002");
        // Three maps in the list for the whole Map scope.
        assertEquals(3, count(section(page, "<h2>Maps</h2>"), "<itemRecord>"));
        String related = section(page, "Maps related to");
        assertTrue(related.contains("SMS-MAP-0002") && !related.contains("SMS-MAP-0001"), related);
        String strands = section(page, "Strands of the map");
        assertTrue(strands.contains("SMS-STD-0003") && strands.contains("SMS-STD-0004") && !strands.contains("SMS-STD-0001"));
        assertEquals(4, count(section(page, "Grade groups"), "<itemRecord>"));
        assertEquals(2, count(section(page, "Chapters holding"), "<itemRecord>"));
        assertTrue(section(page, "Sections").contains("SMS-CLS-0002"));
        // an upper id not of the SMS form lists the whole scope
        assertEquals(3, count(section(get("maps.jsp?upper=MAP-1"), "Maps related to"), "<itemRecord>"));
    }

    @Test
    void anAttachedMapHoldsForItsOwnRequestOnly() throws Exception {
        // With map=SMS-MAP-0001 the strand list narrows to that map's two strands.
        assertEquals(2, count(section(get("maps.jsp?map=SMS-MAP-0001"), "Strands of the map"), "<itemRecord>"));
        // a new session, without the parameter, lists every strand
        String otherSession = fetch(HttpClient.newHttpClient(), "maps.jsp").body();
        assertEquals(4, count(section(otherSession, "Strands of the map"), "<itemRecord>"), otherSession);
    }

    @Test
    void searchesByFieldStandardAndConnection() throws Exception {
        String search = get("search.jsp?q=rocks");
        String keywords = section(search, "keywords hold the word");
        assertTrue(keywords.contains("SMS-BMK-0006") && count(keywords, "<itemRecord>") == 1, keywords);
        assertTrue(section(search, "named exactly").contains("<Scope>Strand</Scope>"));
        assertEquals(2, count(section(search, "what it holds"), "SMS-STD-000"));
        String standards = get("standards.jsp");
        assertTrue(standards.contains("SMS-BMK-0001") && standards.contains("SMS-BMK-0003") && count(standards, "<itemRecord>") == 2);
        String connections = get("connections.jsp");
        String benchmarks = section(connections, "connected to the resource");
        assertTrue(benchmarks.contains("SMS-BMK-0002") && benchmarks.contains("SMS-BMK-0004") && count(benchmarks, "<itemRecord>") == 2);
        assertEquals(2, count(section(connections, "connected to the benchmark"), "SMS-MAP-000"));
    }

    @Test
    void svgOfAMapIsEmbeddedAndOfAPartShown() throws Exception {
        String page = get("svg.jsp");
        // The group captures the path of the saved SVG file. Width and height are printed as
        // decimals, 760.0 and 300.0.
        Matcher embed = Pattern.compile("<embed src=\"([^\"]+\\.svg)\" type=\"image/svg\\+xml\" width=\"760.0\" height=\"300.0\"").matcher(page);
        assertTrue(embed.find(), page);
        // The file sits under the web app's root, so the path from src resolves against webapp.
        String saved = Files.readString(webapp.resolve(embed.group(1)));
        // The saved map keeps its four benchmark groups.
        assertEquals(4, count(saved, "sms:OID="));
        String part = section(page, "in one strand");
        assertTrue(part.contains("sms:OID=\"SMS-BMK-0001\"") && part.contains("sms:OID=\"SMS-BMK-0003\"") && count(part, "<rect") == 2, part);
        // the session's next embed gets a file of its own
        Matcher next = Pattern.compile("<embed src=\"([^\"]+\\.svg)\"").matcher(get("svg.jsp"));
        assertTrue(next.find());
        assertNotEquals(embed.group(1), next.group(1));
    }

    @Test
    void clusterNavigatorOrdersGradeGroupsAndRemembersTheChoice() throws Exception {
        // The parameter's value is a strand id and a grade-group id joined by a colon.
        String page = get("navigator.jsp?ClusterNavigator=SMS-STD-0002:SMS-GRD-0003");
        // Grade groups come out in grade order, K-2 first.
        assertTrue(page.matches("(?s).*<td>K-2</td><td>3-5</td><td>6-8</td><td>9-12</td>.*"), page);
        // Two rows of four radio buttons each.
        assertEquals(2 * 4, count(page, "type=\"radio\""));
        assertTrue(page.contains("value=\"SMS-STD-0002:SMS-GRD-0003\" onClick=\"submit()\" checked"));
        // No parameter this time, yet the same session still has the choice checked.
        assertTrue(get("navigator.jsp").contains("value=\"SMS-STD-0002:SMS-GRD-0003\" onClick=\"submit()\" checked"));
        // a map without K-2 keeps its three groups in order
        String three = get("navigator.jsp?map=SMS-MAP-0003");
        // The map has no K-2 group, so its cell is an &nbsp; and the other three keep their
        // places.
        assertTrue(three.matches("(?s).*<td>&nbsp;</td><td>3-5</td><td>6-8</td><td>9-12</td></tr>.*"), three);
    }

    @Test
    void dropDownListAndTablePrintTheRecords() throws Exception {
        String page = get("lists.jsp?map=SMS-MAP-0002");
        assertTrue(page.contains("<option value=\"\">Choose a map</option>"));
        // an entity in the answer is shown once escaped, not twice
        assertTrue(page.contains(">Weather &amp; Climate</option>"), page);
        assertTrue(page.contains("<option value=\"SMS-MAP-0002\" selected>The Dynamic Earth</option>"));
        assertTrue(page.contains("<select name=\"strand\" class=\"\" size=\"2\""));
        // Without the map parameter, the map chosen earlier in the session stays selected.
        assertTrue(get("lists.jsp").contains("<option value=\"SMS-MAP-0002\" selected>"));
        assertEquals(2, count(page, "<b>\nCatalog\n</b>"));
        assertTrue(page.contains("AAAS\n</td>\n<td>\n4B/E4"));
        assertTrue(page.contains("<td>\nWeather &amp; Climate\n</td>"));
    }

    @Test
    void locateMapsCountsHitsMostFirst() throws Exception {
        String page = get("locate.jsp");
        // The map with two hits must come before the map with one.
        int second = page.indexOf("<MapName hits=\"2\" id=\"SMS-MAP-0002\">The Dynamic Earth</MapName>");
        int first = page.indexOf("<MapName hits=\"1\" id=\"SMS-MAP-0001\">");
        assertTrue(second >= 0 && first > second, page);
    }

    @Test
    void augumentMapOverlaysDigitalLibraryResults() throws Exception {
        String page = get("augment.jsp");
        // Each of the four benchmark nodes gets a mouse-over handler that calls show with its own
        // index.
        for (int node = 0; node < 4; node++)
            assertTrue(page.contains("onmouseover=\"if(click[" + node + "]) show(evt," + node + ")\""), page);
        assertTrue(page.contains("var maxNodes = 4;"));
        // titles cut to 35 characters; a "$" kept; at most numberOfResults per node
        assertTrue(page.contains("searchR[0][0] = new Array(\"1. Keeping a class weather journal for\",\"2. Clouds and $ money: what weather co\")"), page);
        // URLs come out URL-encoded, with ":" as %3A and "/" as %2F.
        assertTrue(page.contains("searchR[3][1] = new Array(\"http%3A%2F%2Flibrary.example%2Fpuddle\",\"http%3A%2F%2Flibrary.example%2Fcycle-bag\")"));
        assertTrue(page.contains("images/torvenor.gif\""));
        // a quote in a title stays inside the string
        assertTrue(page.contains("searchR[1][0] = new Array(\"1. Where does the \\\"puddle\\\" go?\");"), page);
        assertTrue(page.contains("<g id=\"popupWindow\">") && page.contains("function makeSticky(evt, i, button)"));
        // several label fields: every entry of a node is separated
        assertTrue(get("twofields.jsp").contains("searchR[2][0] = new Array(\"1. Clouds and $ money: what weather co\",\"2. Clouds and $ money: what weather co\");"));
    }

    @Test
    void dlResourcesAddsFourIconsToEachBenchmark() throws Exception {
        String page = get("resources.jsp");
        // Four benchmark groups with four menus each, giving 16 handlers.
        for (int group = 0; group < 4; group++)
            for (int menu = 0; menu < 4; menu++)
                assertTrue(page.contains("<a onclick=\"show(evt," + group + "," + menu + ")\"><image"), group + "," + menu);
        assertTrue(page.contains("x=\"182.0\" xlink:href=\"./images/book.gif\" y=\"20.0\""));
        assertTrue(page.contains("x=\"182.0\" xlink:href=\"./images/camera.gif\" y=\"80.0\""));
        for (int menu = 0; menu < 4; menu++) assertTrue(page.contains("<g id=\"menu" + menu + "\""));
        // a comment in a benchmark group is passed over when the rect is looked for
        assertTrue(get("commented.jsp").contains("x=\"112.0\" xlink:href=\"./images/book.gif\" y=\"20.0\""));
    }

    @Test
    void mistakesEndInATagError() throws Exception {
        // "not+xml" reaches the page as the text "not xml".
        HttpResponse<String> notXml = fetch("mistakes.jsp?body=not+xml");
        assertEquals(500, notXml.statusCode());
        assertTrue(notXml.body().contains("DropDownList : Not an XML file"));
        // The getMapList in down.jsp asks port 1, where nothing answers.
        HttpResponse<String> down = fetch("down.jsp");
        assertEquals(500, down.statusCode());
        assertTrue(down.body().contains("getMapList: "), down.body());
        // The embed tag's body is a paragraph with no map in it.
        HttpResponse<String> noSize = fetch("nosize.jsp");
        assertEquals(500, noSize.statusCode());
        assertTrue(noSize.body().contains("embed: "), noSize.body());
    }
}
