package cu.cs.bolt.sms.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * <pre>
 * sends an SMS-CSIP query to an SMS server and gives back its answer
 * the query goes as the form parameter Query of an HTTP POST
 * </pre>
 */
public class SendQuery {

    /**
     * @param query the SMS-CSIP XML query
     * @param host the SMS server
     * @param path the path of the query service on the server
     * @param port the server's port
     * @return the body of the server's answer
     * @throws IOException when the server can't be reached or answers with an error
     */
    public String getSMSInfo(String query, String host, String path, int port) throws IOException {
        // The scheme is always http, and host, port and path come apart from one another.
        HttpURLConnection connection = (HttpURLConnection) new URL("http", host, port, path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        // The whole query is URL encoded as UTF-8 into the single form parameter Query.
        out.write(("Query=" + URLEncoder.encode(query, "UTF-8")).getBytes("UTF-8"));
        // The body must be closed before asking for the status. getResponseCode sends the request
        // and waits for the answer.
        out.close();
        int status = connection.getResponseCode();
        // Any status other than 200 fails, including other 2xx codes, and the body of such an
        // answer is not read.
        if (status != HttpURLConnection.HTTP_OK)
            throw new IOException("SMS server " + host + ":" + port + path + " answered " + status);
        InputStream in = connection.getInputStream();
        try {
            // The body is decoded as UTF-8 whatever charset the server names.
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
