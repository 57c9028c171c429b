/*
 * Adds namespace declaration to the standard NamespaceContext, given a candidate prefix and
 * whether a prefix is required.
 */
package garbezo.util.io.parser.impl.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2 extends NamespaceContext {

    String declareNamespace( String namespaceUri, String candidate, boolean requirePrefix );
}
