package garbezo.util.io.parser.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Object that can be marshalled/validated.
 */
public interface ValidatableObject extends XMLSerializable {

    /**
     * Creates a new Validator instance used to validate
     * this object and its sub-trees.
     */
    DocumentDeclaration createRawValidator();

    /**
     * This interface extends XMLSerializable, so every validatable object can also be serialized.
     */
    Class getPrimaryInterface();
}
