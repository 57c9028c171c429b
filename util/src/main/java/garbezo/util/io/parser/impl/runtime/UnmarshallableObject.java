package garbezo.util.io.parser.impl.runtime;

/**
 * Object that can be unmarshalled.
 */
public interface UnmarshallableObject {

    /**
     * Gets the UnmarshallingHandler that will handle
     * the created object.
     */
    UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}
