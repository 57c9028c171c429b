package org.torvenor.dpc.gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Writes an outline into the pages of a site as an HTML menu: nested lists of links, in place of
 * what stands between the page's <code>&lt;!-- BEGIN MENU: title --&gt;</code> and
 * <code>&lt;!-- END MENU: title --&gt;</code>.
 */
public class OPMLtoHTMLTreeMenu {

	/** The trees attributes copied from an entry onto its link, description becoming title. */
	static final String[] LINK_ATTRIBUTES = {"target", "onClick", "onMouseOver", "onMouseOut", "style", "class", "id"};

	/**
	 * Writes the outline's menu into each local page it links to; pages without the markers of
	 * the title, and web addresses, are left alone.
	 *
	 * @param xmlFile the outline; the pages' addresses are relative to its folder
	 * @param title the menu's title, as the markers name it
	 * @return the number of pages written
	 */
	public static int generateMenu(String xmlFile, String title) {
		DefaultMutableTreeNode root;
		try {
			InputStream in = new FileInputStream(xmlFile);
			try {
				// The outline is read with no tree, so its OTags belong to none.
				root = new OpmlHandler(in).getRootNode(null, title);
			} finally {
				in.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
			return 0;
		}
		String menu = menu(root, "");
		Set pages = new LinkedHashSet();
		// Pages are resolved against the outline's folder. The linked set keeps each page once, in
		// the order it was first linked.
		collectPages(root, new File(xmlFile).getAbsoluteFile().getParentFile(), pages);
		// The title is quoted so it matches literally. DOTALL and the lazy .*? let the old menu
		// span lines while stopping at the first end marker.
		Pattern markers = Pattern.compile("(<!--\\s*BEGIN MENU:\\s*" + Pattern.quote(title) + "\\s*-->)(.*?)(<!--\\s*END MENU:\\s*"
			+ Pattern.quote(title) + "\\s*-->)", Pattern.DOTALL);
		int written = 0;
		for(Iterator i = pages.iterator(); i.hasNext(); ) {
			File page = (File)i.next();
			try {
				String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
				Matcher m = markers.matcher(html);
				if(!m.find())
					continue;
				// Both markers are kept and only what lies between them is replaced, so running
				// again gives the same page.
				html = html.substring(0, m.end(1)) + "\n" + menu + html.substring(m.start(3));
				Files.write(page.toPath(), html.getBytes(StandardCharsets.UTF_8));
				written++;
			} catch(Exception e) {
				// A page that fails is skipped, and the remaining pages are still written.
				e.printStackTrace();
			}
		}
		return written;
	}

	/** @return the node's children as a list of links, groups holding lists of their own */
	static String menu(DefaultMutableTreeNode node, String indent) {
		StringBuffer out = new StringBuffer(indent).append("<ul>\n");
		for(int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
			HashMap atts = ((OTag)child.getUserObject()).getAttributesMap();
			String text = OpmlHandler.escape(((OTag)child.getUserObject()).getData());
			String url = url(atts);
			out.append(indent).append("  <li>");
			if(url == null)
				out.append(text);
			else {
				out.append("<a href=\"").append(OpmlHandler.escape(url)).append('"');
				if(atts.get("description") != null)
					out.append(" title=\"").append(OpmlHandler.escape((String)atts.get("description"))).append('"');
				for(int k = 0; k < LINK_ATTRIBUTES.length; k++)
					if(atts.get(LINK_ATTRIBUTES[k]) != null)
						out.append(' ').append(LINK_ATTRIBUTES[k]).append("=\"")
							.append(OpmlHandler.escape((String)atts.get(LINK_ATTRIBUTES[k]))).append('"');
				out.append('>').append(text).append("</a>");
			}
			// A group's list is nested inside its own item, indented four more spaces.
			if(child.getChildCount() > 0)
				out.append('\n').append(menu(child, indent + "    ")).append(indent).append("  ");
			out.append("</li>\n");
		}
		return out.append(indent).append("</ul>\n").toString();
	}

	static String url(HashMap atts) {
		String url = (String)atts.get("url");
		// url wins over htmlUrl when both are set.
		return url != null ? url : (String)atts.get("htmlUrl");
	}

	/** Adds the local page of each entry, without its query or fragment. */
	static void collectPages(DefaultMutableTreeNode node, File dir, Set pages) {
		for(int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
			String url = url(((OTag)child.getUserObject()).getAttributesMap());
			// Addresses that start with a scheme, with // or with # are not local pages.
			if(url != null && !url.matches("^([a-zA-Z][a-zA-Z0-9+.-]*:|//|#).*")) {
				File page = new File(dir, url.replaceFirst("[?#].*$", ""));
				if(page.isFile())
					pages.add(page);
			}
			// The children of an entry without a local page are still searched.
			collectPages(child, dir, pages);
		}
	}
}
