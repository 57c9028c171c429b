package cu.cs.bolt.sms.Formators;

import cu.cs.bolt.sms.utils.GeneralUtils;

import java.io.IOException;
import java.util.LinkedList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.NodeList;

/**
 * @see javax.servlet.jsp.tagext.TagSupport
 * <select name="Name" value="Value">
 *  <Result xmlns="cu.cs.bolt.sms" tag="Result Tag" value="Value Id" label="Label Tag">
 * 
 */

public class DropDownList extends AbstractFormator{
	
	private static final long serialVersionUID = 1L;
	private java.util.List labelValue = null;
	
	
	public DropDownList(){
		
	}
	
	/*
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 *  <select name="Name" value="Value">
	 *  <Result xmlns="cu.cs.bolt.sms" tag="Result Tag" value="Value Id" label="Label Tag">
	 */
	public int doEndTag() throws JspException {
		
		// A request parameter wins and is stored in the session; if it is absent, the last stored
		// choice is reused, so the selection survives later requests.
		String widgetValue = pageContext.getRequest().getParameter(getName());
		if(widgetValue == null){
			widgetValue = (String)pageContext.getAttribute(getName(),PageContext.SESSION_SCOPE);	
		}
		else{//save it
			pageContext.setAttribute(getName(),widgetValue,PageContext.SESSION_SCOPE);
		}
		
		StringBuffer sb = new StringBuffer();
		DocumentImpl doc = (DocumentImpl)(getParser().getDocument());
		labelValue = getNameValuepairs(doc.getElementsByTagName("itemRecord"));
		// Name, class and size go into the markup unescaped; onChange submits the form as soon as
		// the choice changes.
		sb.append("<select name=\""+ getName() +"\" class=\""+ getClassName() +"\" size=\""+ getSize() +"\" onChange=\"submit()\">");
		
		if(getTopLabel() != null){
			// The top entry has an empty value, so submitting it sends an empty parameter.
			sb.append("<option value=\"\">" + getTopLabel() + "</option>");
		}
		
		for(int index = 0; index < labelValue.size(); index++)
		{
			String tempLabel = (String)((java.util.List)labelValue.get(index)).get(0);
			String tempValue = (String)((java.util.List)labelValue.get(index)).get(1);
			
			// Records without a label end the tag with an error; a missing value just gives an
			// empty value attribute.
			if(tempLabel == null)
				throw new JspTagException("DropDownList : Label can't be empty");
			
			sb.append("<option value=\""+ (tempValue==null?"":escapeHtml(tempValue)) +"\" ");
			// An option is selected when its value or its label matches the saved choice, ignoring
			// case; with no saved choice nothing matches.
			sb.append(((tempValue != null && tempValue.equalsIgnoreCase(widgetValue))||(tempLabel.equalsIgnoreCase(widgetValue)))?"selected":"");
			sb.append(">");
			sb.append(escapeHtml(tempLabel));
			sb.append("</option>");
		}
		sb.append("</select>");
		
		//Print the results 
		try
		{
			getBodyContent().getEnclosingWriter().print(sb.toString().trim());
		}
		catch(IOException e)
		{
			throw new JspTagException("DropDownList : " + e.getMessage());
		}
		return super.doEndTag();
	}
	/**
	 * Extract a List of Name Value pairs from a nodeList
	 * @param nListIR a node list to search for Label/Value pairs
	 * @return a linked list
	 */
	protected java.util.List getNameValuepairs(NodeList nListIR)
	{
		java.util.List pairs = new LinkedList();
		for(int index = 0; index < nListIR.getLength();index++){
			java.util.List pair = new LinkedList();
			// Each inner list is always [label, value] in that order, and doEndTag reads them by
			// index 0 and 1; either entry may be null.
			pair.add(GeneralUtils.FindNode(nListIR.item(index),getLabel()));
			pair.add(GeneralUtils.FindNode(nListIR.item(index), getValue()));
	
			pairs.add(pair);
		}		
		return pairs;
	}

	/**
	 * Encodes text for use in HTML content and attribute values.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * @return Returns the labelValue.
	 */
	protected java.util.List getLabelValue() {
		return labelValue;
	}
	/**
	 * @param labelValue The labelValue to set.
	 */
	public void setLabelValue(java.util.List labelValue) {
		this.labelValue = labelValue;
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#release()
	 */
	public void release() {
		labelValue = null;
		super.release();
	}
	
}
