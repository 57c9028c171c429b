/*
 * Checks the JAXB binding for the line layout XML: unmarshalling into LineImpl and FieldImpl with
 * their attributes, an edited value surviving a marshal and unmarshal round trip, in-memory
 * validation that reports a field missing its name, and the defaults of an empty line element.
 * Attribute values such as count and size come back as Strings.
 */
package garbezo.util.io.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Validator;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

import garbezo.util.io.parser.impl.FieldImpl;
import garbezo.util.io.parser.impl.LineImpl;

class LineLayoutTest {

    /**
     * A two-line header that ignores blank lines, with a four-character id field followed by a
     * rest field that ends at ; and runs to the end of the line.
     */
    static final String LAYOUT = "<line name='header' count='2' ignoreBlank='true'>"
        + "<field name='id' size='4'/><field name='rest' endsWithExclusive=';' toEndOfLine='true'/></line>";

    @Test
    void readsLayoutIntoLineAndFieldsAndWritesItBack() throws Exception {
        // The context is built from the package name, so the bound classes are found through that
        // package.
        JAXBContext context = JAXBContext.newInstance("garbezo.util.io.parser");
        LineElement line = (LineElement) context.createUnmarshaller()
            .unmarshal(new StreamSource(new StringReader(LAYOUT)));
        assertTrue(line instanceof LineImpl);
        assertEquals("header", line.getName());
        assertEquals("2", line.getCount());
        assertTrue(line.isIgnoreBlank());
        // toEndOfFile is absent from the layout, so it reads as false.
        assertFalse(line.isToEndOfFile());
        assertEquals(2, line.getField().size());
        Field id = (Field) line.getField().get(0);
        Field rest = (Field) line.getField().get(1);
        assertTrue(id instanceof FieldImpl);
        assertEquals("id", id.getName());
        assertEquals("4", id.getSize());
        assertEquals(";", rest.getEndsWithExclusive());
        assertTrue(rest.isToEndOfLine());

        // One value is changed before writing back, so the round trip shows edits are marshalled
        // and not just the parsed text.
        rest.setSize("12");
        StringWriter out = new StringWriter();
        context.createMarshaller().marshal(line, out);
        LineElement again = (LineElement) context.createUnmarshaller()
            .unmarshal(new StreamSource(new StringReader(out.toString())));
        assertEquals("header", again.getName());
        assertEquals("12", ((Field) again.getField().get(1)).getSize());
        // Field order is kept across the round trip.
        assertEquals("id", ((Field) again.getField().get(0)).getName());
    }

    @Test
    void validatesALayoutInMemory() throws Exception {
        JAXBContext context = JAXBContext.newInstance("garbezo.util.io.parser");
        LineElement line = (LineElement) context.createUnmarshaller().unmarshal(new StreamSource(
            new StringReader("<line name='record' count='3'><field name='code' size='2'/></line>")));
        Validator validator = context.createValidator();
        // Validation runs on the object tree, with no XML text involved.
        assertTrue(validator.validate(line));
        ((Field) line.getField().get(0)).setSize("5");
        Field added = new ObjectFactory().createField();
        added.setName("rest");
        // A field that has only a name is still valid.
        line.getField().add(added);
        assertTrue(validator.validate(line));
        // a field without its required name is reported
        List events = new ArrayList();
        // The handler returns the result of add, which is true, so validation goes on after each
        // event instead of stopping.
        validator.setEventHandler(event -> events.add(event.getMessage()));
        line.getField().add(new ObjectFactory().createField());
        validator.validate(line);
        // Only the field without a name breaks the rules, so exactly one event is expected.
        assertEquals(1, events.size(), events.toString());
    }

    @Test
    void defaultsApplyWhenAttributesAreMissing() throws Exception {
        JAXBContext context = JAXBContext.newInstance("garbezo.util.io.parser");
        Line line = (Line) context.createUnmarshaller()
            .unmarshal(new StreamSource(new StringReader("<line/>")));
        // An empty line element takes the name ignore, a count of 1 and no fields.
        assertEquals("ignore", line.getName());
        assertEquals("1", line.getCount());
        assertTrue(line.getField().isEmpty());
    }
}
