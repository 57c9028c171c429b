package cu.cs.bolt.sms.Formators;

import cu.cs.bolt.sms.utils.GeneralUtils;
import cu.cs.bolt.sms.utils.MapBmkList;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * The MapView Tag uses this file to get a list of Maps that need to be displayed 
 * it also determines the number of benchmarks of relevance for the resource.
 */
public class LocateMaps extends BodyTagSupport {
	
	private String[] attributes = {"Name","IDNumber"};
	private String tagName  ="itemRecord";	
	
	/**
	 * This tag will print the idNumber of the maps found in the response
	 * document, how often they were found, and the sms map labels,
	 * ordered by the number of hits.
	 * The format of the final output is as follows:
	 * <ResultStart>
	 * <MapName hits="2" id="M1">Weather</MapName>
	 * <MapName hits="1" id="M2">The Dynamic Earth</MapName>
	 * </ResultStart>
	 * 
	 */
	public int doEndTag() throws JspException 
	{
		String response = getBodyContent().getString().trim();
		
		//Parse the Response
		String[] responseStrings = GeneralUtils.parseResponse(response,tagName,attributes);
		//Get the Map Benchmark List
		MapBmkList mapList = new MapBmkList(pageContext);
		Hashtable mapsFound = new Hashtable();
		Hashtable myBenchmarkList = new Hashtable();
		JspWriter printer = getBodyContent().getEnclosingWriter();
		// Results come as flat pairs (name, id), so the id of each record is at index+1; an odd
		// length overruns the array.
		for(int index = 0; index < responseStrings.length;index+=2)
		{
			// Filled but never read.
			myBenchmarkList.put(responseStrings[index+1],new Integer(1));
			
			String mapName =findMapName(responseStrings[index+1],pageContext,mapList);
			
			if(!mapName.equals("")){//find'em if associated with a map
				if(mapsFound.get(mapName) == null) 
					mapsFound.put(mapName,new Integer(1));
				else{
					Integer count = (Integer)mapsFound.get(mapName);
					mapsFound.put(mapName,count.intValue()+1);					
				}
			}
		}	
		
		try
		{
			printer.println("<ResultStart>");
			SortedMap<Integer,String> sMap = new TreeMap<Integer,String>() ;
			Enumeration keys = mapsFound.keys();
			while(keys.hasMoreElements())
			{			
				String key = (String)keys.nextElement();
				String mapLabel = (String)MapBmkList.getMapLabels().get(key);
				int hits = ((Integer)mapsFound.get(key)).intValue();
				String val = "<MapName hits=\""+hits+"\" id=\""+key+"\">"+mapLabel+"</MapName>";
				// The TreeMap is keyed on hit count, so maps with the same count are joined into
				// one string rather than overwriting each other.
				String oldVal = sMap.put(hits, val);
				if(oldVal != null){
					sMap.put(hits,oldVal  + val);
				}
			}
			Set<Integer> hitCounts = sMap.keySet();
			Integer[] iKeys = new Integer[hitCounts.size()];
			int counter = 0; 
			for(Integer key:hitCounts){
				iKeys[counter++] = key;
			}for(counter = iKeys.length-1; counter >= 0; counter--){
				printer.println(sMap.get(iKeys[counter]));
			}
			printer.println("</ResultStart>");
		}
		catch(java.io.IOException ex)
		{
			throw new JspTagException("LocateMaps : " + ex.getMessage());
		}
		return super.doEndTag();
	}
	/**
	 * Method will find the name of the map to whom the benchmark belongs
	 * @param benchmarkName the name of the benchmark to look for
	 * @param pc is the page context used to extract information from a page
	 * @param mapList is a map list to look in to find the results
	 * @return the name of the map
	 */
	public static String findMapName(String benchmarkName,PageContext pc, MapBmkList mapList)
	{
		String mapName="";
		java.util.List benchmarkList = MapBmkList.getBenchmarkList();
		for(int mapIndex = 0; mapIndex < benchmarkList.size();mapIndex++)
		{
			// Each inner list holds the map name at index 0 and its benchmarks after it.
			for(int index = 1; index < ((java.util.List)benchmarkList.get(mapIndex)).size();index++)
			{								
				if(((java.util.List)benchmarkList.get(mapIndex)).get(index).equals(benchmarkName)){// True if map contains the benchmark
					// No early exit, so when several maps hold the benchmark the last one wins; ""
					// means none.
					mapName = (String)(((java.util.List)benchmarkList.get(mapIndex)).get(0));					
				}
			}
		}
		
		return mapName;
	}
}
