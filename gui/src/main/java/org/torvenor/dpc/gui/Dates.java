package org.torvenor.dpc.gui;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Dates {

	/**
	 * Tries RFC 822 with a numeric zone, then a named zone, then ISO form, then a bare date. It
	 * returns the current time when the input is null or nothing parses. RFC 822 day and month
	 * names are English whatever the default locale.
	 */
	public static Date getDateFromString(String dateStr) {
		Date ret = new Date();
		if(dateStr != null) {
			try {
				ret = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ssZ", Locale.US).parse(dateStr);
			}catch(Exception e) {
				try {
					ret = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US).parse(dateStr);
				}catch(Exception ex) {			
					try {
						// "2005-03-01T10:20:30-07:00" becomes "2005-03-01 10:20:30-0700", which
						// the numeric Z pattern can read.
						dateStr = dateStr.replace('T',' ');
						int ind = dateStr.lastIndexOf(":");
						if(ind > -1)
							dateStr = dateStr.substring(0,ind)+dateStr.substring(ind+1, dateStr.length());				
						ret = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").parse(dateStr);
					}catch(Exception exe) {
						try {
							ret = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
						}catch(Exception exep) {
						}
					}
				}
			}
		}
		return ret;
	}
	
	public static String getCurrentDateStringRFC822() {
			SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
			sdf.setTimeZone(TimeZone.getDefault());
			return sdf.format( Calendar.getInstance().getTime() );
	}
	
	

}
