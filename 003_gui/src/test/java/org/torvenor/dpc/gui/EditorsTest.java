package org.torvenor.dpc.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorsTest {

    @TempDir
    Path dir;

    static JCheckBox checkBox(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JCheckBox) return (JCheckBox) c;
            if (c instanceof Container && checkBox((Container) c) != null) return checkBox((Container) c);
        }
        return null;
    }

    @Test
    void attributesEditorWritesTheChangedAndNewAttributes() throws Exception {
        String file = OutlinerTest.sample(dir);
        MutableTree tree = MutableTree.getTree(file, null, null, false, null, false);
        tree.setSelectionRow(1);                                   // Home
        AttributesEditor editor = new AttributesEditor(tree, "entry");
        TableModel model = editor.table.getModel();
        assertEquals(List.of("text", "type", "url", "description", ""), editor.names);
        assertFalse(model.isCellEditable(0, 0));                    // text and type are required
        model.setValueAt("home.html", 2, 1);
        model.setValueAt("target", 4, 0);
        model.setValueAt(" _blank ", 4, 1);
        assertEquals(6, model.getRowCount());                      // a new empty row
        OutlinerTest.button(AttributesEditor.ssFrame.getFrame().getContentPane(), "Done").doClick();
        assertNull(AttributesEditor.ssFrame.getFrame());

        MutableTree saved = MutableTree.getTree(file, null, null, false, null, false);
        OTag home = (OTag) ((DefaultMutableTreeNode) saved.root.getChildAt(0)).getUserObject();
        assertEquals("home.html", home.getAttributesMap().get("url"));
        assertEquals("_blank", home.getAttributesMap().get("target"));
        assertEquals("Start here", home.getAttributesMap().get("description"));

        // the root lists the title and the head's trees:menu attributes
        saved.setSelectionRow(0);
        AttributesEditor rootEditor = new AttributesEditor(saved, "outline");
        assertEquals("title", rootEditor.names.get(0));
        assertEquals("Science site", rootEditor.values.get(0));
        assertTrue(rootEditor.names.contains("class") && rootEditor.values.contains("menu"));
        rootEditor.table.getModel().setValueAt("Earth science", 0, 1);
        OutlinerTest.button(AttributesEditor.ssFrame.getFrame().getContentPane(), "Done").doClick();
        MutableTree renamed = MutableTree.getTree(file, null, null, false, null, false);
        assertEquals("Earth science", renamed.handler.title);
        assertEquals("menu", renamed.handler.getHeadExtendedElementMap().get("class"));
    }

    @Test
    void importEditorAddsAnOutlineAsAGroupOrAnInclude() throws Exception {
        String file = OutlinerTest.sample(dir);
        Path other = dir.resolve("lessons.opml");
        Files.writeString(other, "<opml version=\"2.0\"><head><title>Lesson links</title></head><body>"
            + "<outline text=\"Clouds\" url=\"http://library.example/clouds\"/><outline text=\"Rocks\">"
            + "<outline text=\"Rock cycle\" url=\"rocks.html\"/></outline></body></opml>");
        MutableTree tree = MutableTree.getTree(file, null, null, false, null, false);

        OpmlImportEditor asGroup = new OpmlImportEditor(tree, tree.root);
        assertTrue(asGroup.importUrl.isEditable());
        assertEquals("", asGroup.importUrl.getText());
        asGroup.validate();
        assertFalse(asGroup.importButton.isEnabled());             // nothing to import yet
        asGroup.importUrl.setText(other.toString());
        asGroup.validate();
        asGroup.importButton.doClick();
        assertNull(asGroup.editor.getFrame());

        DefaultMutableTreeNode earth = (DefaultMutableTreeNode) tree.root.getChildAt(1);
        OpmlImportEditor asInclude = new OpmlImportEditor(tree, earth);
        asInclude.importUrl.setText(other.toString());
        checkBox(asInclude.editor.getFrame().getContentPane()).setSelected(true);
        asInclude.validate();
        asInclude.importButton.doClick();

        MutableTree saved = MutableTree.getTree(file, null, null, false, null, false);
        assertEquals(List.of("Home", "Earth", "Resources", "Lesson links"), OutlinerTest.labels(saved.root));
        DefaultMutableTreeNode group = (DefaultMutableTreeNode) saved.root.getChildAt(3);
        assertEquals(List.of("Clouds", "Rocks"), OutlinerTest.labels(group));
        assertEquals("Rock cycle", group.getChildAt(1).getChildAt(0).toString());
        DefaultMutableTreeNode include = (DefaultMutableTreeNode) saved.root.getChildAt(1).getChildAt(2);
        OTag tag = (OTag) include.getUserObject();
        assertEquals("Lesson links", tag.getData());
        assertEquals("include", tag.getAttributesMap().get("type"));
        assertEquals(other.toString(), tag.getAttributesMap().get("url"));
        assertEquals(0, include.getChildCount());
    }
}
