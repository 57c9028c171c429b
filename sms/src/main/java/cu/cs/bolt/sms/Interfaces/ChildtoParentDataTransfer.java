/*
 * Receives key-value pairs that a nested tag sends to its enclosing tag.
 */
package cu.cs.bolt.sms.Interfaces;

public interface ChildtoParentDataTransfer {
    void add(String key,String value);
}
