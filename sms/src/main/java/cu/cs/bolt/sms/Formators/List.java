package cu.cs.bolt.sms.Formators;

import javax.servlet.jsp.JspException;

/**
 * <select>
 * <option>
 * <option>
 * ...
 */

public class List extends DropDownList {
	
	/*
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 *  <select name="Name" value="Value">
	 *  <Result xmlns="cu.cs.bolt.sms" tag="Result Tag" value="Value Id" label="Label Tag">
	 */
	public int doEndTag() throws JspException {
		// The list is built here to get its length; DropDownList.doEndTag builds it again from the
		// same document.
		setLabelValue(getNameValuepairs(getParser().getDocument().getElementsByTagName("itemRecord")));
		// Size equals the number of records, so every option shows at once with no scrolling.
		setSize("" + getLabelValue().size());
		return super.doEndTag();
	}
}
