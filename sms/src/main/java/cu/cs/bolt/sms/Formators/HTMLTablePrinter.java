package cu.cs.bolt.sms.Formators;

import java.util.LinkedList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	Display the resource information in a HTML Tables	
 */
public class HTMLTablePrinter extends AbstractFormator{

	private String 	fields="",
					labels="",
					name="",
					height="100%",
					width="100%",
					border="0";	
	
	
	public int doEndTag() throws JspException 
	{
		try
		{
			String[] irAttrs = {"RelationType","CatalogNumber"};
			
			String[] stdLabels = {"Name", "Grades", "Identifier","Level 1","Level 2","Level 3"};
			String[] fieldList = fields.split(",");
			String[] labelList = labels.split(",");
			
			// split always returns at least one element, even for "", so this never returns here.
			if( fieldList.length < 1)
				return 0;
			DOMParser parser = getParser();

			Document doc = parser.getDocument();
			NodeList nItemRecordList = doc.getElementsByTagName("itemRecord");
			
			//print table tag
			JspWriter out = pageContext.getOut();
			// Attribute values go out unescaped, while cell text is escaped below.
			out.println("<table border=\"" + border + "\" width=\"" + width + "\" " +
					"height=\""+ height+ "\" name=\"" + name +"\">"); 
			for(int index = 0; index < nItemRecordList.getLength(); index++)
			{
				Node topNode = nItemRecordList.item(index);
					
				//create a row for each non empty string found in fieldList
				for(int count = 0; count < fieldList.length; count++){
					
					//Find all the nodes with in the search parameters
					String[] value = FindNode(topNode,fieldList[count],null);
					
					// For CatalogID the RelationType and CatalogNumber attribute values replace
					// the text search, giving alternating pairs.
					if( fieldList[count].equals("CatalogID"))
						value = FindNode(topNode,fieldList[count],irAttrs);
					
					if(fieldList[count].equals("Copyright")){
						out.println("<tr valign=\"top\">");
						out.println("<td><b>");
						// Uses the label at the same position when one is given and not empty,
						// otherwise the field name itself.
						out.println(((count < labelList.length && (!labelList[count].equals(""))))?labelList[count]:fieldList[count]);
						out.println("</b></td>");
						out.println("<td>");
						out.println("Copyright 2004 by American Association for the Advancement of Science");
						out.println("</td>");
						out.println("</tr>");
					}
					//if results are found for a search parameter, print to table	
					if( value.length > 0){
						out.println("<tr valign=\"top\">");
						out.println("<td><b>");
						out.println(((count < labelList.length && (!labelList[count].equals(""))))?labelList[count]:fieldList[count]);
						out.println("</b></td>");
						out.println("<td>");
						for(int inner = 0; inner < value.length; inner++){
							//check to make sure it is not a Standard 
							if(fieldList[count].equals("Standards")){
								//Parse the results and create a table
								String[] standardsList =  value[inner].split("\\+");
								out.println("<table width=\"100%\" height=\"100%\">");
								for(int i = 0; i < standardsList.length;i++)
								{
									out.println("<tr>");
									out.println("<td width=\"10%\">");
									out.println("<i><b>"+stdLabels[i%stdLabels.length]+"</b></i>");
									out.println("</td>");
									out.println("<td>");
									out.println(escapeHtml(standardsList[i]));
									out.println("</td>");
									out.println("</tr>");
									// A rule is drawn after each full set of six parts, except
									// after the last part.
									if((i!=0)&&(((i+1)%stdLabels.length)==0)&&i!=standardsList.length-1){
										out.println("<tr>");
										out.println("<td>");
										out.println("<hr width=\"100%\"/>");
										out.println("</td>");
										out.println("</tr>");
									}
								}
								out.println("</table>");
							}else if( fieldList[count].equals("CatalogID")){
								if( inner == 0){
									out.println("<table width=\"100%\" height=\"100%\">");
								}
								out.println("<tr>");
								out.println("<td width=\"20%\">");							
								// Reads two values per pass by moving inner forward; an odd count
								// would read past the array end.
								out.println(escapeHtml(value[inner++]));
								out.println("</td>");								
								out.println("<td>");								
								out.println(escapeHtml(value[inner]));
								out.println("</td>");
								out.println("</tr>");
								// The inner table is closed only when the pair ends on the last
								// value.
								if( inner == value.length-1)
									out.println("</table>");
							}else{								
								out.println(escapeHtml(value[inner]));
							}
							
						}
						out.println("</td>");
						out.println("</tr>");
					}//End of results to print group					
				}//End of fieldList Group				
			}
			out.println("</table>");
		}
		catch(Exception  exp)
		{
			throw new JspException(exp.getMessage());
		}
		return 0;
	}
	public String getFields() {
		return fields;
	}
	public void setFields(String fields) {
		this.fields = fields.trim();
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height.trim();
	}
	
	/* (non-Javadoc)
	 * @see cu.cs.bolt.sms.Formators.AbstractFormator#getName()
	 */
	public String getName() {
		return name;
	}
	/* (non-Javadoc)
	 * @see cu.cs.bolt.sms.Formators.AbstractFormator#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name.trim();
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width.trim();
	}	
	
	/*
	* Method will search the DOM tree below listTemp for tags
	* that match the Search param. If a match is found
	* its value is returned in a string array
	* @param listTemp is a node to start looking for patterns 
	* @param tagName represents the name of the tag to be searched
	* @param attrList represent a list of names to look for with in
	*  the set of attributes for a particular tag
	* @return the text values or attribute values of the matching tags
	*/
	protected String[] FindNode(Node listTemp, String tagName, String[] attrList)
	{
		java.util.List keepNodes = new LinkedList(); 
		// Depth first search below the node itself: children are pushed to the front, so the last
		// child is visited first.
		NodeList naddList = listTemp.getChildNodes();
		java.util.List back = new LinkedList();
		String[] res = null;				
		NamedNodeMap attrs = null;
		//push the child elements
		for(int index = 0; index < naddList.getLength(); index++)
			if(naddList.item(index).getNodeType() == Node.ELEMENT_NODE)
				keepNodes.add(0,naddList.item(index));		
		
		while(keepNodes.size() > 0)
		{
			Node one = (Node)keepNodes.get(0);			
			keepNodes.remove(0);
			// getLocalName() is null for nodes built without namespaces, which throws here.
			if(one.getLocalName().equalsIgnoreCase(tagName))
			{
				if(attrList != null)
				{//look for one or more attributes
					attrs = one.getAttributes();
					for(int index = 0; index < attrList.length;index++ )
					{
						Node attrTemp = attrs.getNamedItem(attrList[index]);
						// A tag lacking any listed attribute throws NullPointerException.
						back.add(attrTemp.getNodeValue());
					}
				}
				else
				{//return node value tag 
					Node temp = one.getFirstChild();
					// Only a leading text child counts, so tags whose content starts with an
					// element or comment add nothing.
					if((temp != null) && (temp.getNodeType() == Node.TEXT_NODE))
							back.add(temp.getNodeValue());
				}
			}
			//push the child elements of this node
			naddList = one.getChildNodes();
			for(int index = 0; index < naddList.getLength(); index++)
				if(naddList.item(index).getNodeType() == Node.ELEMENT_NODE)
					keepNodes.add(0,naddList.item(index));
		}
		res = new String[back.size()];
		for(int count = 0; count < res.length;count++)
			res[count] = (String)back.get(count);
			
		return res;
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
	 * @return Returns the labels.
	 */
	public String getLabels() {
		return labels;
	}
	/**
	 * @param labels The labels to set.
	 */
	public void setLabels(String labels) {
		this.labels = labels.trim();
	}
	/**
	 * @return Returns the border.
	 */
	public String getBorder() {
		return border;
	}
	/**
	 * @param border The border to set.
	 */
	public void setBorder(String border) {
		this.border = border.trim();
	}
	
}
