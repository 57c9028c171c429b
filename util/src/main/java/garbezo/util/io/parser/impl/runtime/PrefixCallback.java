/*
 * Callback for prefix-to-namespace-URI mappings; its one method may throw SAXException.
 */
package garbezo.util.io.parser.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Receives prefix mapping notifications.
 */
public interface PrefixCallback {

    void onPrefixMapping( String prefix, String uri ) throws SAXException;
}
