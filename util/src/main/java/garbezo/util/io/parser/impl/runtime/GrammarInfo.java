/*
 * Declares the grammar lookups the runtime needs: from an element's namespace URI and local name
 * to an unmarshalling handler or a root class, from a schema interface to its default
 * implementation, and to the grammar itself.
 */
package garbezo.util.io.parser.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

/* Grammar-related information used by the runtime to unmarshal, serialize
   and validate bound objects. */
public interface GrammarInfo {
    UnmarshallingEventHandler createUnmarshaller(
        String namespaceUri, String localName, UnmarshallingContext context);

    Class getRootElement(String namespaceUri, String localName);
    String[] getProbePoints();
    boolean recognize(String namespaceUri, String localName);
    Class getDefaultImplementation( Class schemaInterface );
    Grammar getGrammar() throws JAXBException;


    XMLSerializable castToXMLSerializable( Object o );
    ValidatableObject castToValidatableObject( Object o );
}
