/*
 * Drives an Outliner over the sample outline and small outlines written into a temporary folder.
 * Its buttons add entries, groups and separators, each edit is saved to the file at once, and the
 * expansion is saved under the state folder given to it. The tests also cover explore on an
 * outline without a trees menu, a broken file and a missing one, and check that the process button
 * writes the menu into the site's pages between the BEGIN and END MENU markers.
 */
package org.torvenor.dpc.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutlinerTest {

    @TempDir
    Path dir;

    /** A copy of the example's sample outline, which defines a trees menu. */
    static String sample(Path dir) throws Exception {
        Path file = dir.resolve("sample.opml");
        // getResourceAsStream resolves relative to this class's package, so example/ reaches the
        // sample beside the example class.
        try (InputStream in = OutlinerTest.class.getResourceAsStream("example/sample.opml")) {
            Files.copy(in, file);
        }
        return file.toString();
    }

    static List<String> labels(DefaultMutableTreeNode node) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++)
            labels.add(node.getChildAt(i).toString());
        return labels;
    }

    /** The button with the tooltip or text. */
    static AbstractButton button(java.awt.Container parent, String label) {
        for (Component c : parent.getComponents()) {
            // Either the tooltip or the text may match, so buttons labelled only by a tooltip are
            // found too; returns null when nothing matches.
            if (c instanceof AbstractButton && (label.equals(((AbstractButton) c).getToolTipText())
                    || label.equals(((AbstractButton) c).getText()))) return (AbstractButton) c;
            if (c instanceof java.awt.Container) {
                AbstractButton found = button((java.awt.Container) c, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void outlinerEditsAreSavedAndTheExpansionKept() throws Exception {
        String file = sample(dir);
        String stateDir = dir.resolve("trees").toString();
        Outliner outliner = new Outliner(file, null, null, false, stateDir, true);
        outliner.explore(file, null, false);
        MutableTree tree = outliner.tree;
        assertEquals("Science site", tree.root.toString());
        assertEquals(List.of("Home", "Earth", "Resources"), labels(tree.root));
        assertTrue(tree.isEditor());
        assertTrue(outliner.treeProcessButton.isVisible());

        outliner.toggleExpandButton.doClick();
        // Fully expanded, the tree shows seven rows: the root, its three entries and three deeper
        // nodes.
        assertEquals(7, tree.getRowCount());
        // the expansion saved by the toggle is restored
        assertEquals(7, MutableTree.getTree(file, null, null, false, stateDir, false).getRowCount());
        tree.setSelectionRow(1);                      // Home, an entry: the new one goes after it
        button(outliner, "New entry").doClick();
        tree.setSelectionRow(0);
        button(outliner, "New group").doClick();      // into the root, then selected
        // Ends any label edit on the new group before the next button acts on the selection.
        tree.stopEditing();
        button(outliner, "New separator").doClick();  // into the new group

        // The reload shows that each click was written: New entry sits after Home and New group at
        // the end.
        MutableTree saved = MutableTree.getTree(file, null, null, false, stateDir, false);
        assertEquals(List.of("Home", "New entry", "Earth", "Resources", "New group"), labels(saved.root));
        DefaultMutableTreeNode group = (DefaultMutableTreeNode) saved.root.getChildAt(4);
        assertEquals("separator", ((OTag) ((DefaultMutableTreeNode) group.getChildAt(0)).getUserObject()).getAttributesMap().get("type"));
        // Editing entries leaves the head's trees:menu attributes in place.
        assertEquals("The site's menu", saved.handler.getHeadExtendedElementMap().get("description"));

        outliner.toggleExpandButton.doClick();
        // Collapsed, the rows are the root and its five children, now including New entry and New
        // group.
        assertEquals(6, tree.getRowCount());

        // another outline, without a trees menu
        Path plain = dir.resolve("plain.opml");
        Files.writeString(plain, "<opml version=\"1.0\"><head><title>Plain</title></head><body><outline text=\"One\"/></body></opml>");
        outliner.explore(plain.toString(), null, true);
        assertEquals("Plain", outliner.tree.root.toString());
        // The plain outline declares no extension namespace, so the process button is hidden.
        assertFalse(outliner.treeProcessButton.isVisible());
        // The outline opened last is recorded as the current tree in the user's state folder.
        assertEquals(plain.toString(), UserStateDirectoryBase.getUserSerializedObject("state/currentTree.dat"));

        // an outline that fails to load shows no tree, the last one neither
        Path broken = dir.resolve("broken.opml");
        Files.writeString(broken, "<opml><head>");
        // A parse failure clears the tree rather than keeping the previous one, and it hides the
        // toggle button.
        outliner.explore(broken.toString(), null, false);
        assertNull(outliner.tree);
        assertFalse(outliner.toggleExpandButton.isVisible());

        // an outline file that does not exist leaves no tree and no error
        Outliner missing = new Outliner(dir.resolve("none.opml").toString(), null, null, false, stateDir, true);
        assertNull(missing.tree);
    }

    @Test
    void updateSiteMenusWritesTheMenuBetweenTheMarkers() throws Exception {
        Files.createDirectories(dir.resolve("about"));
        Path outline = dir.resolve("site.opml");
        // The trees namespace and menu element make the process button available. The entries
        // cover an escaped description with a target, a group without a url, a link with a
        // fragment and onClick, and a web address.
        Files.writeString(outline, "<opml version=\"2.0\" xmlns:trees=\"http://www.torvenor.org/Metadata/ui/trees\">"
            + "<head><title>Main menu</title><trees:menu class=\"menu\"/></head><body>"
            + "<outline text=\"Home\" url=\"index.html\" description=\"Start &amp; more\" target=\"_self\"/>"
            + "<outline text=\"About\"><outline text=\"Team\" url=\"about/team.html#top\" onClick=\"go()\"/>"
            + "<outline text=\"Web\" url=\"http://library.example/\"/></outline></body></opml>");
        // index.html has markers for this title, and their old content must be replaced; team.html
        // has none and must stay exactly as written.
        String page = "<html><body>\n<!-- BEGIN MENU: Main menu -->\nold\n<!-- END MENU: Main menu -->\n<p>x</p></body></html>";
        Files.writeString(dir.resolve("index.html"), page);
        String team = "<html><body>no markers</body></html>";
        Files.writeString(dir.resolve("about/team.html"), team);

        Outliner outliner = new Outliner(outline.toString(), null, null, false, null, true);
        outliner.explore(outline.toString(), null, false);
        outliner.treeProcessButton.doClick();

        String index = Files.readString(dir.resolve("index.html"));
        assertFalse(index.contains("old"));
        // The XML parser turns &amp; into &, and escape turns it back. Attributes come out as
        // href, then title from description, then target from LINK_ATTRIBUTES. About has no url,
        // so it is plain text, with its nested list indented four more spaces.
        assertTrue(index.contains("<!-- BEGIN MENU: Main menu -->\n<ul>\n  <li><a href=\"index.html\" title=\"Start &amp; more\" target=\"_self\">Home</a></li>\n  <li>About\n    <ul>\n"), index);
        // The fragment stays in href and is stripped only to find the file on disk.
        assertTrue(index.contains("<li><a href=\"about/team.html#top\" onClick=\"go()\">Team</a></li>"));
        // The web address is linked in the menu, but its scheme keeps it off the list of pages to
        // write.
        assertTrue(index.contains("<li><a href=\"http://library.example/\">Web</a></li>"));
        assertTrue(index.endsWith("</ul>\n<!-- END MENU: Main menu -->\n<p>x</p></body></html>"));
        // team.html is linked but has no markers, so the match fails and the page is skipped.
        assertEquals(team, Files.readString(dir.resolve("about/team.html")));
        // markers of another title are not this menu's
        assertEquals(0, OPMLtoHTMLTreeMenu.generateMenu(outline.toString(), "Other menu"));
    }
}
