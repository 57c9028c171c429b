package garbezo.util.io.parser.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * UnmarshallerHandler that can also be given validation events.
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
    /**
     * Can throw SAXException, so handling an event may stop the parse.
     */
    void handleEvent( ValidationEvent event, boolean canRecover ) throws SAXException;
}
