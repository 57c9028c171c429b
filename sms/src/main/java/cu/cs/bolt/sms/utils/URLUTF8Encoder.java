package cu.cs.bolt.sms.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <pre>
 * URL encoding of text as UTF-8 bytes, spaces as %20, so that
 * a script's decodeURIComponent gives the text back
 * </pre>
 */
public class URLUTF8Encoder {

    public static String encode(String text) {
        try {
            // URLEncoder turns a literal "+" into %2B first, so this replace touches only spaces.
            // For example, "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must have, so this is not reached.
            throw new IllegalStateException(e);
        }
    }
}
