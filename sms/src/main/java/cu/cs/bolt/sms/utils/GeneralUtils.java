package cu.cs.bolt.sms.utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspTagException;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <pre>
 * helpers that read the fields of the records of an SMS answer
 * </pre>
 */
public class GeneralUtils {

    /**
     * @param response an SMS answer
     * @param tagName the record element, itemRecord for example
     * @param fields the fields to read from each record
     * @return for each record in document order the text of each field in
     * turn (name, id, name, id, ...), "" for a field the record lacks
     * @throws JspTagException when the answer is not XML
     */
    public static String[] parseResponse(String response, String tagName, String[] fields) throws JspTagException {
        DOMParser parser = new DOMParser();
        try {
            parser.parse(new InputSource(new StringReader(response)));
        } catch (Exception e) {
            throw new JspTagException("Not an SMS answer: " + e.getMessage());
        }
        // The "*" namespace matches the local name in any namespace, so the SMS namespace of the
        // answer need not be named.
        NodeList records = parser.getDocument().getElementsByTagNameNS("*", tagName);
        List values = new ArrayList();
        for (int index = 0; index < records.getLength(); index++)
            for (int count = 0; count < fields.length; count++) {
                String value = FindNode(records.item(index), fields[count]);
                // "" keeps every record at fields.length entries. With 2 records and {Name,
                // IDNumber} the result is name0, id0, name1, id1.
                values.add(value == null ? "" : value);
            }
        return (String[]) values.toArray(new String[values.size()]);
    }

    /**
     * @param record the record to look in
     * @param field the local name of the field
     * @return the text of the record's first descendant element with that
     * local name, or null when there is none
     */
    public static String FindNode(Node record, String field) {
        if (!(record instanceof Element))
            return null;
        // The first match in document order is taken at any depth below the record, not only among
        // its children.
        Node found = ((Element) record).getElementsByTagNameNS("*", field).item(0);
        return (found == null) ? null : found.getTextContent().trim();
    }
}
