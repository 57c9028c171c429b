package org.torvenor.dpc.gui;

import javax.swing.JPanel;

/**
 * The panel under the outliner; it has no image of its own here, so it paints as a plain panel.
 */
public class JPanelWithBackgroundImage extends JPanel {
}
