/*
 * Builds and shows a form window that imports an OPML outline, given as a typed URL or a file
 * picked in a file chooser, into a given tree at a given node. The constructor adds the form
 * fields, builds the editor, attaches an Import/Cancel row and shows the frame at once, so callers
 * only need to construct it. Each key release and each file choice runs validate, which enables
 * Import only while the location field holds text. Import first loads the outline into a separate
 * tree, then adds a group under the chosen node, copies the loaded title onto it and, unless
 * include is ticked, copies the loaded nodes in. A failed import leaves the window open, while
 * success, Cancel and closing the window each shut the editor down.
 */
package org.torvenor.dpc.gui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.torvenor.dpc.gui.laf.TorvenorLookAndFeel;

/**
 *  Dialog for importing an OPML outline into a tree.
 *
 */
@SuppressWarnings("unchecked")
public class OpmlImportEditor {

  public static final String BASE_FEED_DIR_STATE_FILE = "state/baseFeedDirState.dat";
  public static final String BASE_FEED_URL_STATE_FILE = "state/baseFeedUrlState.dat";
  public static final String BASE_FEED_URL_DEV_STATE_FILE = "state/baseFeedUrlDevState.dat";

  public static final String AUTO_REFRESH_INTERVAL_STATE_FILE = "state/autoRefreshIntervalState.dat";

  /**  The primary editor for properties */
  public FormDataEditor editor;

  private static final int SUGGESTED_WINDOW_WIDTH = 420;
  private static final int FORM_PADDING = 5;

  /**
   * Read only when Import is pressed, so edits made after browsing still count; its text is both
   * the location that is loaded and the value handed to the new group.
   */
  public JTextField importUrl;
  private JCheckBox asIncludeCheckBox;
  JButton importButton;
  MutableTree tree;
  /**
   * Holds the node picked when the dialog opened; a successful import moves it to the newly
   * inserted group, and a failed one sets it back to the original node.
   */
  DefaultMutableTreeNode selection;

  /**
   *  Constructs a OpmlImportEditor.
   *
   * @param  tree       the tree the outline is imported into.
   * @param  selection  the node the imported outline is placed at.
   */
  public OpmlImportEditor(MutableTree tree, DefaultMutableTreeNode selection) {
    this.tree = tree;
    this.selection = selection;

    // Fields are added to the editor before buildEditor is called below, and the submit row is
    // attached to the frame only after the build.
    editor = new JFormDataEditor( "Import outline", "state/opmlImportEditor",
                                 FORM_PADDING, SUGGESTED_WINDOW_WIDTH, 184,
                                 300, 70 );
    editor.getFrame().setIconImage( new ImageIcon( UserStateDirectoryBase.getAppBase() +
            "templates/outliner_import.gif" ).getImage() );

    editor.addText("", "<html>Enter the HTTP address of an OPML outline, or click <em>Browse...</em> to locate a file on this computer.</html>");
    editor.addWrap("");
    importUrl = editor.addJTextField("", "URL or filename", "", "The location of the outline XML (OPML) file", true);
    // Typing does not enable Import by itself; the listener re-checks the field after every key
    // release.
    importUrl.addKeyListener(new MyKeyListener());
    
    BrowseFilesystemAction browseAction = new BrowseFilesystemAction("Browse...",
    new ImageIcon(UserStateDirectoryBase.getAppBase() + "templates/icon_browse.gif"));
    JButton browseButton = new JButtonAntiAliased(browseAction);
    browseButton.setToolTipText("Browse filesystem");
    browseButton = (JButton) Styles.styledComponent(browseButton);
    browseButton.setMargin(TorvenorLookAndFeel.BUTTON_INSETS);
    // Wrap this in an extra Box (so that it'll be only as wide as the button).
    Box browseBox = Box.createVerticalBox();
    // The glue above the button pushes it to the bottom of the vertical box.
    browseBox.add(Box.createVerticalGlue());
    browseBox.add(browseButton);
    editor.addComponent("", browseBox);

    editor.addComponent("", Box.createVerticalStrut( 8 ));

    Box importAsIncludeBox = Box.createHorizontalBox();
    asIncludeCheckBox = new JCheckBox();
    importAsIncludeBox.add(asIncludeCheckBox);
    JLabel asIncludeLabel = new JLabelAntiAliased("<html>Import as <b>include</b></html>");
    asIncludeLabel.setToolTipText("Always load the outline from its source");
    importAsIncludeBox.add(asIncludeLabel);
    editor.addWrap("");
    editor.addComponent("", importAsIncludeBox, "", "", "", true);

     editor.setTextStyles( "file:" + UserStateDirectoryBase.getAppBase() +
                          "templates/form_styles.css" );
    editor.buildEditor();

    JPanel submitPanel = new JPanel();
    submitPanel.setLayout(new BoxLayout( submitPanel, BoxLayout.LINE_AXIS ));
    submitPanel.setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
    ImportOpmlAction importAction = new ImportOpmlAction("Import",
    new ImageIcon(UserStateDirectoryBase.getAppBase() + "templates/icon_go_btn.gif"));
    importButton = (JButton) Styles.styledComponent(new JButtonAntiAliased(importAction));
    CancelAction cancelAction = new CancelAction("Cancel",
    new ImageIcon(UserStateDirectoryBase.getAppBase() + "templates/icon_cancel_sm.gif"));
    JButton cancelButton = (JButton) Styles.styledComponent(new JButtonAntiAliased(cancelAction));

    // Import starts disabled and is enabled by validate once the field holds text.
    importButton.setEnabled(false);
    importButton.setMargin(TorvenorLookAndFeel.BUTTON_INSETS);
    cancelButton.setMargin(TorvenorLookAndFeel.BUTTON_INSETS);
    
    submitPanel.add(Box.createHorizontalGlue());
    submitPanel.add(importButton);
    submitPanel.add(Box.createHorizontalStrut(3));
    submitPanel.add(cancelButton);

    editor.getFrame().getContentPane().add( submitPanel );
    // Closing the frame through its window control goes through shutDown, so it ends the same way
    // as Cancel.
    editor.getFrame().addWindowListener( new WindowClosing() );
    editor.getFrame().setVisible( true );
  }

  /** Shut down dialog box */
  private void shutDown () {
    editor.shutDown();
  }

  class ImportOpmlAction extends AbstractAction {
    public ImportOpmlAction(String text, Icon icon) { super(text, icon); }
    public void actionPerformed(ActionEvent e) {
      // Kept so the failure path can tell whether a group was added: selection differs from chosen
      // only after insertNewGroup has returned.
      DefaultMutableTreeNode chosen = selection;
      try {
        // The outline is loaded before anything in the target tree changes, so a load or parse
        // failure leaves that tree exactly as it was.
        MutableTree newTree = MutableTree.getTree(importUrl.getText(), null, null, false, null, false);
        // The include choice and the typed location are both passed to the new group, which
        // becomes the new selection.
        selection = tree.insertNewGroup(selection, false, asIncludeCheckBox.isSelected(), importUrl.getText());
        ((OTag)selection.getUserObject()).setData(newTree.handler.title);
        ((OTag)selection.getUserObject()).setAttribute("text", newTree.handler.title);
        // With include ticked, only the titled group is added and none of the loaded nodes are
        // copied under it.
        if (!asIncludeCheckBox.isSelected()) {
          tree.insertTree(newTree, selection);
        }
        tree.updateUI();
        // Saved only after the tree changed. If any step throws, a group already inserted is taken
        // out again, and the dialog stays open and tells what went wrong.
        tree.writeXML(false);
      } catch (Exception ex) {
        ex.printStackTrace();
        // Removing the group also removes any nodes insertTree had already placed under it.
        if (selection != chosen) tree.model.removeNodeFromParent(selection);
        selection = chosen;
        JOptionPane.showMessageDialog(editor.getFrame(), "The outline could not be imported:\n" + ex.getMessage(),
          "Import outline", JOptionPane.ERROR_MESSAGE);
        return;
      }
      // Runs once the import succeeded.
      shutDown();
    }
  }

  /** Close the window */
  public class WindowClosing extends WindowAdapter {
    public void windowClosing(WindowEvent ev) {
      shutDown();
    }
  }

  class BrowseFilesystemAction extends AbstractAction {
    public BrowseFilesystemAction(String text, Icon icon) { super(text, icon); }

    public void actionPerformed(ActionEvent e) {
      String[] channelExtensions = { "opml", "xml" };
      JFileChooser chooser = new JFileChooser();
      chooser.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
      // The chooser opens in the base file location when one is set; for null or an empty string
      // it keeps its default folder.
      String fbase = DevAreaManager.getBaseFileLocation();
      if ((fbase != null) && (fbase.length() > 0)) {
        chooser.setCurrentDirectory( new File(fbase) );
      }

      // Offers a filter for files ending in opml or xml.
      chooser.addChoosableFileFilter(new SimpleFileFilter(channelExtensions, "Subscription lists (XML, OPML)"));
      int option = chooser.showOpenDialog(editor.getFrame());
      if (option == JFileChooser.APPROVE_OPTION) {
        if (chooser.getSelectedFile() != null) {
          // The path is rebuilt from the chosen file's folder and name. The separator is
          // chosen by whether the folder string already holds a backslash, for example
          // "C:\feeds" becomes "C:\feeds\list.opml".
          StringBuffer baseDir = new StringBuffer(chooser.getSelectedFile().getParent());
          if( baseDir.indexOf( "\\" ) > -1 ) baseDir.append( "\\" );
          else baseDir.append( "/" );
          baseDir.append( chooser.getSelectedFile().getName() );
          importUrl.setText( baseDir.toString() );
          // Calls the dialog's own validate, so Import becomes enabled as soon as a file has been
          // chosen.
          validate();
        }
      }
    }
  }

  class MyKeyListener implements KeyListener {
    public MyKeyListener() {
    }

    public void keyPressed (KeyEvent e) {
    }
    public void keyTyped (KeyEvent e) {
    }
    public void keyReleased (KeyEvent e) {
      // Checked on key release rather than key typed, so the field already shows the effect of the
      // key, deletions included.
      validate();
    }
  }

  /**
   * An empty field disables Import, and any text enables it; for example, "a.opml" or even a
   * single space both count as text.
   */
  public void validate() {
    if (importUrl.getText().length() > 0) {
      importButton.setEnabled(true);
    } else {
      importButton.setEnabled(false);
    }
  }

  /**
   *  Closes the dialog without importing.
   */
  class CancelAction extends AbstractAction {
    public CancelAction( String text, Icon icon ) { super(text, icon); }
    public void actionPerformed(ActionEvent e) {
      // Calls the same editor shutdown that shutDown uses, without importing anything.
      editor.shutDown();
    }
  }

}
