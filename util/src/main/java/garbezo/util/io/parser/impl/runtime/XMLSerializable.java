package garbezo.util.io.parser.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Object that can be marshalled.
 */
public interface XMLSerializable {

    /**
     * Serializes the body of this object.
     */
    void serializeBody( XMLSerializer serializer ) throws SAXException;

    /**
     * Serializes attributes of this object.
     */
    void serializeAttributes( XMLSerializer serializer ) throws SAXException;

    /**
     * Declares URIs of this object.
     */
    void serializeURIs( XMLSerializer serializer ) throws SAXException;
}
