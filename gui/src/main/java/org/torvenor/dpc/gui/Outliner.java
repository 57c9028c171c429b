/*
 * Shows an editable outline tree below a toolbar holding an expand/collapse toggle, buttons for a
 * new entry, group or separator, and an update-site-menus button. Both constructors run init,
 * which loads a tree only when a file path is given, then builds the toolbar and wraps the tree in
 * a scroll pane. explore switches to another outline: it reloads the tree, can record the path as
 * the current tree, replaces the scroll pane, and shows or hides buttons by whether the file
 * declares menus and whether the tree allows editing. The menu action reads the file's title by a
 * line scan and passes it with the path to the menu generator.
 */
package org.torvenor.dpc.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class Outliner extends JPanelWithBackgroundImage {

  /**
   * Used as the preferred, minimum and maximum size of the toggle, so it stays a fixed 20 by 20
   * square.
   */
  public static int TOGGLE_BTN_WIDTH = 20;
  public static int TOGGLE_BTN_HEIGHT = 20;
  public MutableTree tree;
  protected JToolBar toolbar;
  protected JButton toggleExpandButton;
  protected JScrollPane scrollPane;
  public static Icon plusIcon = new ImageIcon(UserStateDirectoryBase.getAppBase() +
    "templates/outliner_expand.gif");
  public static Icon minusIcon = new ImageIcon(UserStateDirectoryBase.getAppBase() +
    "templates/outliner_collapse.gif");
  public static Icon newItemIcon = UIManager.getIcon("Tree.leafIcon");
  public static Icon newGroupIcon = UIManager.getIcon("Tree.openIcon");
  public static Icon newHrIcon = new ImageIcon(UserStateDirectoryBase.getAppBase() +
    "templates/outliner_new_hr.gif");
  public static Icon exportAsOpmlIcon = new ImageIcon(UserStateDirectoryBase.getAppBase() +
    "templates/bookmark_opml.gif");
  public static Icon exportAsHtmlIcon = new ImageIcon(UserStateDirectoryBase.getAppBase() +
    "templates/bookmark_html.gif");
  public static Icon importIcon = new ImageIcon(UserStateDirectoryBase.getAppBase() +
    "templates/outliner_import.gif");

  public static final Insets buttonInsets = new Insets(0,0,0,0);
  public static final Border buttonBorders = BorderFactory.createEmptyBorder(0,0,0,0);

  /**
   * Fixes the toolbar height; the width is Integer.MAX_VALUE so the toolbar stretches across the
   * top of the panel.
   */
  public static int TOOL_PANELS_HEIGHT = 22;

  protected ContainsOutliner app;
  /**
   * Path of the outline being shown; reload, the menu check and the menu action all read it from
   * here.
   */
  private String xmlFile;
  protected Icon icon;
  protected boolean noIcons = false;
  /**
   * Passed to MutableTree.getTree, together with app, icon and noIcons, on every load.
   */
  protected String treeStateDir = null;

  /** Whether to show the editing toolbar buttons (not shown for the stand alone editor) */
  protected boolean showToolbarButtons = true;

  protected JButton treeProcessButton;
  /**
   * Set only in init, from showToolbarButtons, and reused by every later load through explore.
   */
  protected boolean addUserName = false;
  protected JToolBar navButtons;

  /**
   * Passes an empty path, so no tree is loaded here and tree stays null until explore is called.
   */
  public Outliner(ContainsOutliner app, boolean noIcons, String treeStateDir, DropTarget dropTarget, boolean showToolbarButtons) {
    init("", app, dropTarget, noIcons, treeStateDir, showToolbarButtons);
  }

  public Outliner(String xmlFile, ContainsOutliner app, DropTarget dropTarget, boolean noIcons, String treeStateDir, boolean showToolbarButtons) {
    init(xmlFile, app, dropTarget, noIcons, treeStateDir, showToolbarButtons);
  }

  private void init(String xmlFile, ContainsOutliner app, DropTarget dropTarget, boolean noIcons, String treeStateDir, boolean showToolbarButtons) {
    this.xmlFile = xmlFile;
    this.app = app;
    this.noIcons = noIcons;
    this.showToolbarButtons = showToolbarButtons;
    this.treeStateDir = treeStateDir;

    setLayout(new BorderLayout());

    icon = new ImageIcon(UserStateDirectoryBase.getAppBase() + "templates/bookmark_subscriptions.gif");

    // If we're not showing toolbar btns then we're a stand alone editor, so add the username to the title
    if (!showToolbarButtons) addUserName = true;

    // An empty path skips loading and leaves tree null, so the scroll pane below is created with
    // no view.
    if (xmlFile.length() > 0) initTree(addUserName);

    // toggle expand button
    toggleExpandButton = new JButtonAntiAliased(new ExpandCollapseAction("", plusIcon));
    toggleExpandButton.setMargin(buttonInsets);
    toggleExpandButton.setBorder(buttonBorders);
    toggleExpandButton.setOpaque(false);
    toggleExpandButton.setPreferredSize(new Dimension(TOGGLE_BTN_WIDTH, TOGGLE_BTN_HEIGHT));
    toggleExpandButton.setMinimumSize(new Dimension(TOGGLE_BTN_WIDTH, TOGGLE_BTN_HEIGHT));
    toggleExpandButton.setMaximumSize(new Dimension(TOGGLE_BTN_WIDTH, TOGGLE_BTN_HEIGHT));
    toggleExpandButton.setToolTipText("Expand all");

    // new item button
    JButton newItemButton = new JButtonAntiAliased(new NewItemAction("", newItemIcon));
    newItemButton.setMargin(buttonInsets);
    newItemButton.setBorder(buttonBorders);
    newItemButton.setOpaque(false);
    newItemButton.setToolTipText("New entry");

    // new group button
    JButton newGroupButton = new JButtonAntiAliased(new NewGroupAction("", newGroupIcon));
    newGroupButton.setMargin(buttonInsets);
    newGroupButton.setBorder(buttonBorders);
    newGroupButton.setOpaque(false);
    newGroupButton.setToolTipText("New group");

    // new HR button
    JButton newHrButton = new JButtonAntiAliased(new NewHrAction("", newHrIcon));
    newHrButton.setMargin(buttonInsets);
    newHrButton.setBorder(buttonBorders);
    newHrButton.setOpaque(false);
    newHrButton.setToolTipText("New separator");

    // set up toolbar
    toolbar = new JToolBar();
    toolbar.setRollover(true);
    // The toolbar uses BorderLayout so the toggle sits at the west edge and the editing buttons
    // fill the centre.
    toolbar.setLayout(new BorderLayout());
    toolbar.setFloatable(false);
    toolbar.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
    toolbar.setMargin(new Insets(0,0,0,0));

    // set up toolbar nav buttons
    navButtons = new JToolBar();
    navButtons.setFloatable(false);
    navButtons.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
    navButtons.setMargin(new Insets(0,0,0,0));
    navButtons.setRollover(true);

    // Glue on both sides centres the three new-node buttons; the menu button is added after the
    // trailing glue, so it sits at the right end.
    navButtons.add(Box.createHorizontalGlue());

    navButtons.add(newItemButton);
    navButtons.add(Box.createHorizontalStrut(5));
    navButtons.add(newGroupButton);
    navButtons.add(Box.createHorizontalStrut(5));
    navButtons.add(newHrButton);

    navButtons.add(Box.createHorizontalGlue());

    // update site menus button
    treeProcessButton = (JButton)Styles.styledComponent(
      new JButton(new UpdateSiteMenusAction("Update site menus",
        new ImageIcon(UserStateDirectoryBase.getAppBase() +"templates/icon_update_site_menus.gif"))));
    treeProcessButton.setToolTipText(Styles.markup("Insert HTML menu code into<br>each page on the site"));
    treeProcessButton.setMargin(buttonInsets);
    treeProcessButton.setBorder(buttonBorders);
    treeProcessButton.setOpaque(false);
    navButtons.add(treeProcessButton);

    // add the panels to the top of the explorer
    toolbar.setPreferredSize(new Dimension(Integer.MAX_VALUE, TOOL_PANELS_HEIGHT));
    toolbar.setMaximumSize(new Dimension(Integer.MAX_VALUE, TOOL_PANELS_HEIGHT));

    toolbar.add(toggleExpandButton, BorderLayout.WEST);
    // The editing buttons are only added to the toolbar when showToolbarButtons is true.
    if (showToolbarButtons) toolbar.add(navButtons, BorderLayout.CENTER);

    add(toolbar, BorderLayout.NORTH);

    scrollPane = new JScrollPane(tree);
    scrollPane.setOpaque(false);
    scrollPane.getViewport().setOpaque(false);
    add(scrollPane, BorderLayout.CENTER);

    setVisible(true);
  }

  public void explore(String xmlFile, Icon icon, boolean saveCurrentTreeState) {
    this.xmlFile = xmlFile;
    // The path is recorded before loading, so it is stored even if the load then fails.
    if (saveCurrentTreeState) UserStateDirectoryBase.putUserSerializedObject("state/currentTree.dat", xmlFile);
    this.icon = icon;
    // If loading throws, the exception is printed and no tree is shown, so no other outline stands
    // under this path.
    initTree(addUserName);

    // If the tree opens a trees menu, show the update menu btn, otherwise hide it
    if (isTreeMenus(xmlFile)) treeProcessButton.setVisible(true);
    else treeProcessButton.setVisible(false);

    // The old scroll pane is removed before the new one is added, so only one component occupies
    // the centre area.
    remove(scrollPane);
    scrollPane = new JScrollPane(tree);
    scrollPane.setOpaque(false);
    scrollPane.getViewport().setOpaque(false);
    add(scrollPane, BorderLayout.CENTER);

    // Hide the editing buttons if the user has no editing access to the tree, or there is none.
    if (tree == null || !tree.isEditor()) {
      navButtons.setVisible(false);
      toggleExpandButton.setVisible(false);
    } else {
      navButtons.setVisible(true);
      toggleExpandButton.setVisible(true);
    }

    // Refreshes the panel after the scroll pane and button visibility have changed.
    updateUI();
  }

  public void reload() {
    // Reloads the same path and icon without recording it as the current tree.
    explore(xmlFile, icon, false);
  }

  private void initTree(boolean addUserName) {
    // Any exception, checked or unchecked, is printed and leaves tree null instead of propagating
    // to the caller.
    try {
      tree = MutableTree.getTree(xmlFile, app, icon, noIcons, treeStateDir, addUserName);
    } catch (Exception ex) {
      ex.printStackTrace();
      tree = null;
    }
    if (tree != null) {
      // Gives the tree a reference to this panel before the tree is made editable.
      tree.outliner = this;
      tree.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
      tree.setEditable(true);
    }
  }

  //-----------------------------------------------------------------
  // Actions
  //-----------------------------------------------------------------

  class ExpandCollapseAction extends AbstractAction {
    boolean expandCollapse = false;
    public ExpandCollapseAction(String text, Icon icon) { super(text, icon); }
    public void actionPerformed(ActionEvent e) {
      // The flag tracks the last action: the first click sees false, expands all and shows the
      // minus icon; the second sees true and collapses all.
      if (expandCollapse) {
        tree.collapseAll();
        toggleExpandButton.setIcon(plusIcon);
        toggleExpandButton.setToolTipText("Expand all");
      } else {
        tree.expandAll();
        toggleExpandButton.setIcon(minusIcon);
        toggleExpandButton.setToolTipText("Collapse all");
      }
      expandCollapse = !expandCollapse;
      // The expansion state is saved after every toggle in either direction.
      tree.saveExpansionState();
    }
  }

  class NewGroupAction extends AbstractAction {
    public NewGroupAction(String text, Icon icon) { super(text, icon); }
    public void actionPerformed(ActionEvent e) {
      // A null position with an empty location and include off adds a plain new group.
      tree.insertNewGroup(null, true, false, "");
    }
  }

  class NewItemAction extends AbstractAction{
    public NewItemAction(String text, Icon icon) { super(text, icon); }
    public void actionPerformed(ActionEvent e) {
      tree.insertNewEntry(null);
    }
  }

  class NewHrAction extends AbstractAction  {
    public NewHrAction(String text, Icon icon) { super(text, icon); }
    public void actionPerformed(ActionEvent e) {
      tree.insertNewSeparator(null);
    }
  }

  /** generate HTML menu code for the tree */
  class UpdateSiteMenusAction extends AbstractAction {
    public UpdateSiteMenusAction(String text, Icon icon) { super(text, icon); }
    public void actionPerformed(ActionEvent e) {
      // Passes the current path together with the title scanned from that same file.
      OPMLtoHTMLTreeMenu.generateMenu(xmlFile, getTitle(xmlFile));
    }
  }

  /** Utility method: does this tree define menus? Dead-simple line scan. */
  private boolean isTreeMenus(String filename) {
    // A name starting with "http:" is reported as having no menus without anything being opened.
    if (filename.indexOf("http:") == 0) return false;

    /* Scan the file for "<trees:menu ", which occurs early in the file,
       so don't read in the whole file. */
    File readFile = new File(filename);
    BufferedReader input = null;

    try {
      input = new BufferedReader(new FileReader(readFile));
      String line = null;

      // Stops at the first matching line, so the rest of the file is not read. Each line is
      // lowercased, so "<TREES:MENU " also matches. matches needs the whole line, hence the .* at
      // both ends, and \s needs whitespace after the name, so "<trees:menu>" alone does not match.
      while (( line = input.readLine()) != null) {
        line = line.toLowerCase();
        if (line.matches(".*<trees:menu\\s.*")) {
          return true;
        }
      }
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
      return false;
    } catch (IOException ex){
      ex.printStackTrace();
      return false;
    } finally {
      // The reader is closed in every case; an error while closing is only printed.
      try {
        if (input != null) {
          input.close();
        }
      }catch (IOException ex){
        ex.printStackTrace();
      }
    }

    return false;
  }

  /** Return the title of the serialized OPML */
  private String getTitle(String filename) {
    /* Scan the file for "<title>, and scan to the end of the
       line, and paste all the lines eventually together, just in case. */
    File readFile = new File(filename);
    BufferedReader input = null;
    // Set by a line containing an opening title tag and cleared by a line containing a closing
    // one; the lines in between are appended to title.
    boolean parsingTitle = false;
    String title = "";

    try {
      input = new BufferedReader(new FileReader(readFile));
      String line = null;

      while (( line = input.readLine()) != null) {
        if (line.toLowerCase().matches(".*<title>.*")) {
          parsingTitle = true;
        }
        // Any line holding a closing tag is appended, even when no opening tag came first. A line
        // holding both tags matches both checks but is appended only once.
        if (line.toLowerCase().matches(".*</title>.*")) {
          parsingTitle = false;
          title += line;
        }
        else if (parsingTitle) {
          title += line;
        }
      }
    } catch (FileNotFoundException ex) {
      // On a read error, whatever was gathered so far is still cleaned up and returned; it may be
      // "".
      ex.printStackTrace();
    } catch (IOException ex){
      ex.printStackTrace();
    } finally {
      try {
        if (input != null) {
          input.close();
        }
      }catch (IOException ex){
        ex.printStackTrace();
      }
    }

    title = title.replaceAll("[\n\r]", " "); // remove newlines
    // The greedy (.*) keeps the text from the first opening tag to the last closing tag, in any
    // letter case; for example, "  <title>News</title>" gives "News". Text with no tags is left as
    // it is and then only trimmed.
    title = title.replaceFirst("^.*<[Tt][Ii][Tt][Ll][Ee]>(.*)</[Tt][Ii][Tt][Ll][Ee]>.*", "$1");
    return title.trim();
  }
}
