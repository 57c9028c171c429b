package garbezo.util.io.parser.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Unmarshalling handler.
 *
 * <p>
 * SAX events are processed by a tree of {@link UnmarshallingEventHandler}s.
 * The semantics of event sequence is as follows:
 *
 * <ol>
 * <li>{@link UnmarshallingEventHandler} receives the events of both attributes
 * and child elements, in the same order as they appear.
 * <li>Each {@link UnmarshallingEventHandler} may send the same events to
 * its child {@link UnmarshallingEventHandler}s. {@link #leaveChild(int)}
 * will be called to notify the end of each child's events.
 * </ol>
 *
 * <p>
 * In the following example:
 *
 * <pre>
 *   enter( name="foo" )
 *   enter( name="bar" )
 *   attr ( name = "id" )
 *   leaveAttr( name = "id" )
 *   child-A
 *   child-B
 *   leave( name="bar" )
 *   leave( name="foo" )
 * </pre>
 *
 * <p>
 * An event listener named <tt>bar</tt> receives the event sequence
 * of "attr,child-A,child-B". As <tt>bar</tt> delegates children
 * to other {@link UnmarshallingEventHandler}s, <tt>bar</tt> must
 * make sure that child handlers see consistent set of events.
 */
public interface UnmarshallingEventHandler {

    /**
     * Every other method may throw SAXException, which stops event processing.
     */
    public Object owner();

    /**
     * Sets up the state to process a new child element.
     *
     * @param   uri localName qName
     *      Namespace URI, local name and QName.
     * @param   atts
     */
    public void enterElement(
        String uri, String localName,
        String qName, Attributes atts ) throws SAXException;

    /**
     * Signals the end of a child element.
     *
     * @param   uri localName qName
     *      Namespace URI, local name and QName.
     */
    public void leaveElement(
        String uri, String localName,
        String qName ) throws SAXException;

    /**
     * Happens when text is found inside a child element.
     */
    void text( String value ) throws SAXException;

    /**
     * Attributes reach the handler in the same sequence as child elements, in document order.
     */
    public void enterAttribute(
        String uri, String localName, String qName)
        throws SAXException;

    /**
     * Closes the attribute opened by the matching enterAttribute call; a text event between the
     * two carries the attribute value.
     */
    void leaveAttribute(
        String uri, String localName, String qName )
        throws SAXException;


    /**
     * A child has just left.
     */
    public void leaveChild(int nextState)
        throws SAXException;
}
