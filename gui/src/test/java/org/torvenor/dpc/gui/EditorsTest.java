/*
 * Drives the AttributesEditor and OpmlImportEditor dialogs on a copy of the sample outline, then
 * checks what each saved by reloading the file with MutableTree.getTree. The helpers find a check
 * box anywhere in a container and answer a modal message dialog from a background thread, so that
 * a click whose handler blocks on JOptionPane can return. Each test gets its own temporary folder,
 * so the outline starts as the sample every time.
 */
package org.torvenor.dpc.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorsTest {

    @TempDir
    Path dir;

    /**
     * Searches depth first for the first JCheckBox and returns null when there is none.
     */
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
        // The rows follow the entry's attributes in order, then one blank row for a new name.
        assertEquals(List.of("text", "type", "url", "description", ""), editor.names);
        assertFalse(model.isCellEditable(0, 0));                    // text and type are required
        // Row 2 is url. Row 4, the blank row, becomes a new target attribute; its value is padded
        // with spaces, and the saved value _blank shows that Done trims it.
        model.setValueAt("home.html", 2, 1);
        model.setValueAt("target", 4, 0);
        model.setValueAt(" _blank ", 4, 1);
        // Naming the blank row appends another, taking five rows to six.
        assertEquals(6, model.getRowCount());                      // a new empty row
        OutlinerTest.button(AttributesEditor.ssFrame.getFrame().getContentPane(), "Done").doClick();
        // Done saves and closes the dialog, after which getFrame returns null.
        assertNull(AttributesEditor.ssFrame.getFrame());

        // The reload from disk proves the edits were written; description was not touched and
        // keeps the sample's value.
        MutableTree saved = MutableTree.getTree(file, null, null, false, null, false);
        OTag home = (OTag) ((DefaultMutableTreeNode) saved.root.getChildAt(0)).getUserObject();
        assertEquals("home.html", home.getAttributesMap().get("url"));
        assertEquals("_blank", home.getAttributesMap().get("target"));
        assertEquals("Start here", home.getAttributesMap().get("description"));

        // the root lists the title and the head's trees:menu attributes
        saved.setSelectionRow(0);
        // With the root selected, the rows start with the title and include the attributes of the
        // head's trees:menu element. Editing the title cell renames the outline and leaves those
        // attributes in place.
        AttributesEditor rootEditor = new AttributesEditor(saved, "outline");
        assertEquals("title", rootEditor.names.get(0));
        assertEquals("Science site", rootEditor.values.get(0));
        assertTrue(rootEditor.names.contains("class") && rootEditor.values.contains("menu"));
        rootEditor.table.getModel().setValueAt("Earth science", 0, 1);
        OutlinerTest.button(AttributesEditor.ssFrame.getFrame().getContentPane(), "Done").doClick();
        MutableTree renamed = MutableTree.getTree(file, null, null, false, null, false);
        assertEquals("Earth science", renamed.handler.title);
        assertEquals("menu", renamed.handler.getHeadExtendedElementMap().get("class"));

        // a name that the list does not offer is kept when its cell is edited and left
        DefaultMutableTreeNode weather = (DefaultMutableTreeNode) renamed.root.getChildAt(1).getChildAt(0);
        renamed.setSelectionPath(new TreePath(weather.getPath()));
        AttributesEditor weatherEditor = new AttributesEditor(renamed, "entry");
        assertEquals("url", weatherEditor.names.get(2));
        // Selecting the name cell, then opening and committing its editor without typing, must
        // leave url and its value as they were.
        weatherEditor.table.changeSelection(2, 0, false, false);
        weatherEditor.table.editCellAt(2, 0);
        weatherEditor.table.getCellEditor().stopCellEditing();
        OutlinerTest.button(AttributesEditor.ssFrame.getFrame().getContentPane(), "Done").doClick();
        OTag kept = (OTag) ((DefaultMutableTreeNode) MutableTree.getTree(file, null, null, false, null, false)
            .root.getChildAt(1).getChildAt(0)).getUserObject();
        assertEquals("weather.html", kept.getAttributesMap().get("url"));
    }

    /** Answers the first message dialog shown, and returns its message. */
    static Thread answerMessage(String[] message) {
        // Polls every 50 ms, up to 200 times, for a showing JDialog. The option pane is taken to
        // be the first component of its content pane, and setting its value on the event thread
        // closes the dialog so the blocked click returns.
        Thread answer = new Thread(() -> {
            // message[0] is both the result and the stop signal; the one-element array lets the
            // lambda write it.
            for (int tries = 0; tries < 200 && message[0] == null; tries++) {
                for (Window window : Window.getWindows())
                    if (window instanceof JDialog && window.isShowing()) {
                        JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                        message[0] = String.valueOf(pane.getMessage());
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                    }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        answer.start();
        return answer;
    }

    @Test
    void importEditorAddsAnOutlineAsAGroupOrAnInclude() throws Exception {
        String file = OutlinerTest.sample(dir);
        Path other = dir.resolve("lessons.opml");
        Files.writeString(other, "<opml version=\"2.0\"><head><title>Lesson links</title></head><body>"
            + "<outline text=\"Clouds\" url=\"http://library.example/clouds\"/><outline text=\"Rocks\">"
            + "<outline text=\"Rock cycle\" url=\"rocks.html\"/></outline></body></opml>");
        MutableTree tree = MutableTree.getTree(file, null, null, false, null, false);

        // On the root with the check box clear, the other outline's entries are copied in as a
        // group named after its title.
        OpmlImportEditor asGroup = new OpmlImportEditor(tree, tree.root);
        assertTrue(asGroup.importUrl.isEditable());
        assertEquals("", asGroup.importUrl.getText());
        asGroup.validate();
        // The button stays disabled until a location is typed and validate runs again.
        assertFalse(asGroup.importButton.isEnabled());             // nothing to import yet
        asGroup.importUrl.setText(other.toString());
        asGroup.validate();
        asGroup.importButton.doClick();
        // A successful import closes the editor.
        assertNull(asGroup.editor.getFrame());

        DefaultMutableTreeNode earth = (DefaultMutableTreeNode) tree.root.getChildAt(1);
        // On Earth with the check box selected, the file is added as one include entry that points
        // at it, and its entries are not copied.
        OpmlImportEditor asInclude = new OpmlImportEditor(tree, earth);
        asInclude.importUrl.setText(other.toString());
        checkBox(asInclude.editor.getFrame().getContentPane()).setSelected(true);
        asInclude.validate();
        asInclude.importButton.doClick();

        MutableTree saved = MutableTree.getTree(file, null, null, false, null, false);
        // The group went to the end of the root, after the sample's three entries; the include
        // became Earth's third child.
        assertEquals(List.of("Home", "Earth", "Resources", "Lesson links"), OutlinerTest.labels(saved.root));
        DefaultMutableTreeNode group = (DefaultMutableTreeNode) saved.root.getChildAt(3);
        assertEquals(List.of("Clouds", "Rocks"), OutlinerTest.labels(group));
        assertEquals("Rock cycle", group.getChildAt(1).getChildAt(0).toString());
        // An include holds no children: the referenced outline is not expanded into the tree.
        DefaultMutableTreeNode include = (DefaultMutableTreeNode) saved.root.getChildAt(1).getChildAt(2);
        OTag tag = (OTag) include.getUserObject();
        assertEquals("Lesson links", tag.getData());
        assertEquals("include", tag.getAttributesMap().get("type"));
        assertEquals(other.toString(), tag.getAttributesMap().get("url"));
        assertEquals(0, include.getChildCount());

        // a location that can't be read is reported, the dialog stays open and the tree is unchanged
        OpmlImportEditor missing = new OpmlImportEditor(tree, tree.root);
        missing.importUrl.setText(dir.resolve("none.opml").toString());
        missing.validate();
        String[] message = new String[1];
        // The answering thread must start before the click, since the click blocks until its
        // dialog is answered.
        Thread answer = answerMessage(message);
        missing.importButton.doClick();
        // join waits for the answer, so message[0] is set before it is checked.
        answer.join();
        assertNotNull(message[0]);
        assertTrue(message[0].contains("none.opml"), message[0]);
        // A failed import keeps the dialog open, and the in-memory tree is checked unchanged;
        // Cancel then closes the dialog.
        assertNotNull(missing.editor.getFrame());
        assertEquals(List.of("Home", "Earth", "Resources", "Lesson links"), OutlinerTest.labels(tree.root));
        OutlinerTest.button(missing.editor.getFrame().getContentPane(), "Cancel").doClick();
    }
}
