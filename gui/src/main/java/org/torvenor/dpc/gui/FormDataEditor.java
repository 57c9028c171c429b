package org.torvenor.dpc.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * Provides methods that allow creation of an interface for editing
 * metadata.
 */
public interface FormDataEditor {
		
	/**
	 * Configuration and add calls on this interface are expected before buildEditor. Each
	 * component is registered under a name, which the later setSize, setFieldLabel and
	 * getInputValue calls use to find it.
	 */
	public void setUserStateDirectory(String userStateDirectory);
	
	/**
	 *  Sets the font.
	 *
	 *@param  ft  The font
	 */
	public void setFont(Font ft);

	/**
	 *  Gets the frame.
	 *
	 *@return    The frame
	 */
	public JFrame getFrame();

	/**
	 * Graphical layout for the left-aligned labels. This should be set before the call of buildEditor.
	 * @param w the label width
	 */
	public void setLeftAlignedLabelWidth(int w);

	/**
	 * Set the height of a group of components, e.g., to force multiple components to the
	 * same height
	 * @param group the group name
	 * @param sz the size
	 */
	public void setGroupSize(String group, Dimension sz);
	
	/**
	 * Return the size of the editable window/frame, if it exists
	 * @return the window size
	 */
	public Dimension getWindowSize();

	/**
	 *  Adds a JTextField to this editor.
	 *
	 *@param  name              the field name
	 *@param  labelText         the label text
	 *@param  intialFieldValue  the initial value
	 *@param  description       the description
	 *@return                   the text field
	 */
	public JTextField addJTextField(
			String name,
			String labelText,
			String intialFieldValue,
			String description);

	/**
	 *  Adds a JTextField to this editor.
	 *
	 *@param  name              the field name
	 *@param  labelText         the label text
	 *@param  intialFieldValue  the initial value
	 *@param  description       the description
	 *@param  editable          true if the field is editable
	 *@return                   the text field
	 */
	public JTextField addJTextField(
			String name,
			String labelText,
			String intialFieldValue,
			String description,
			boolean editable);

	/**
	 * Adds a component to this editor given a label and tooltip
	 *
	 * @param name
	 * @param component
	 * @param labelText
	 * @param description
	 * @param group
	 * @param expand
	 * @return The component
	 */
	public Component addComponent(
			String name,
			Component component,
			String labelText,
			String description,
			String group, 
			boolean expand);

	/**
	 * Adds a component to this editor.
	 *
	 * @param name
	 * @param component
	 * @return The component
	 */
	public Component addComponent(
			String name,
			Component component);

	/**
	 * Gets a string containing an html header for an html doc
	 * @return the html header
	 */
	public String getHtmlHeader();

	/**
	 * Adds a component having multiple toggle (selected/unselected) states
	 * @param name
	 * @param imgComponent The image component
	 * @param labelText
	 * @param description
	 * @param numStates 
	 * @param enabled true if the component is enabled
	 * @return The component
	 */
	public Component addToggleComponent(
			String name,
			JComponent imgComponent,
			String labelText,
			String description,
			int numStates,
			boolean enabled
	);
	/**
	 * Same as the six-argument form, but without the enabled flag. The implementation decides
	 * which enabled state applies.
	 */
	public Component addToggleComponent(
			String name,
			JComponent imgComponent,
			String labelText,
			String description,
			int numStates
	);
	
	/**
	 * Gets the most recently added component
	 * @return the most recently added component
	 */
	public Component getLastAddedComponent();
	
	
	/**
	 *  Adds a JTextArea to this editor.
	 *
	 *@param  name              the field name
	 *@param  labelText         the label text
	 *@param  intialFieldValue  the initial value
	 *@param  description       the description
	 *@return                   the text area
	 */
	public JTextArea addJTextAreaScrollable(String name, String labelText, String intialFieldValue, String description);

	/**
	 *  Adds a JEditorPane to this editor.
	 *
	 *@param  name              the field name
	 *@param  labelText         the label text
	 *@param  intialFieldValue  the initial value
	 *@param  description       the description
	 *@return                   the editor pane
	 */
	public JEditorPane addJEditorPaneScrollable(String name, String labelText, String intialFieldValue, String description);


	/**
	 *  Adds a JComboBox to this editor.
	 *
	 *@param  name              the field name
	 *@param  labelText         the label text
	 *@param  intialValue       the initial value
	 *@param  options           the options
	 *@param  description       the description
	 *@return                   the combo box component
	 */
	public Component addJComboBox(
			String name,
			String labelText,
			String intialValue,
			ArrayList options,
			String description);

	/**
	 *  Adds a set of check boxes to this editor.
	 *
	 *@param  name              the field name
	 *@param  labelText         the label text
	 *@param  description       the description
	 *@param  values            the check box values
	 *@param  labels            the check box labels
	 *@param  xposLeft          the left x position
	 *@param  xposRight         the right x position
	 *@param  changelistener    the change listener
	 *@return                   the check boxes
	 */
	public JCheckBoxes addJCheckBoxes(
			String name,
			String labelText,
			String description,
			ArrayList values,
			ArrayList labels,
			int xposLeft,
			int xposRight,
			ChangeListener changelistener);

	/**
	 *  Adds a block of general HTML text to the editor.
	 *
	 *@param  name  the element name
	 *@param  html  the html text
	 */
	public void addText(String name, String html);

	/**
	 * Adds a wrapping html div tag to the specified element.
	 * @param name
	 */
	public void addWrap(String name);

	/**
	 *  Sets the preferred size of a component
	 *
	 *@param  name    the component name
	 *@param  xsize   the width
	 *@param  ysize   the height
	 */
	public void setSize(String name, int xsize, int ysize);

	/**
	 *  Sets the fieldLabel associated with a text component
	 *
	 *@param  name           the component name
	 *@param  labelText
	 */
	public void setFieldLabel(String name, String labelText);

	/**
	 * Sets the max size of a component 
	 * (Set size and max size to the same value to fix size at a specific value.)
	 * @param name
	 * @param xsize
	 * @param ysize
	 */
	public void setSizeMaximum (String name, int xsize, int ysize);

	/**
	 * Sets the min size of a component
	 * (Set size and min size to the same value to fix size at a specific value.)
	 * @param name
	 * @param xsize
	 * @param ysize
	 */
	public void setSizeMinimum (String name, int xsize, int ysize);

	/**
	 *  Sets general inputs background color.
	 *
	 *@param  clr  the color
	 */
	public void setInputsBackgroundColor(Color clr);

	/**
	 *  Use this function to generate the UI. All other functions on this interface must be used prior to calling this method.
	 *
	 */
	public void buildEditor();

	/**
	 * Resets the scroll bar so that the top is visible
	 */
	public void resetScrollbar();

	/**
	 *  Sets the initial values of the text fields.
	 */
	public void setTextFieldInitialValues();

	/**
	 *  Gets the Value of the first form input specified by its name and key.
	 *
	 *@param  key   the key
	 *@param  name  String 'name' to be returned with the text components value, if any.
	 *@return       The InputValue value
	 */
	public String getInputValue(String name, String key);

	/**
	 *  Sets the text styles of this editor
	 *
	 *@param  s
	 */
	public void setTextStyles(String s);
	
	
	/* Returns a left-aligned JLabel in a Box */
	public Box leftAlignedLabel(String name, String labelText);        
	/**
	 *  Prompt on close to save the data, close, and shut down, or just cancel and close.
	 */
	public void shutDown();

	/**
	 *  Methods for shuting down and disposing of this Jframe.
	 *
	 *@param  sure  if false then prompt to save data before shutting down.
	 */
	public void shutDown(boolean sure);

}
