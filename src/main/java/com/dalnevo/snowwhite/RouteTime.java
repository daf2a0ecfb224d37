/*
 * Reads a timing XML document with a pull parser and collects each minute and second text into the
 * min and sec lists. A "time" start tag opens a new ModelTime. Later "min" and "sec" tags fill it
 * and append their text to the lists. A "group" end tag adds the current entry to routeItems.
 */
package com.dalnevo.snowwhite;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RouteTime {
	Context context;
	 
	 public  RouteTime(Context context) {
	        this.context = context;
	    }
	 
	 
	  ArrayList<ModelTime> routeItems;
	  ArrayList<String> sources;
	  ArrayList<String> min;
	  ArrayList<String> sec;
	  
	  
	  
	  
	  /**
	   * The lists are recreated on each call, so a second parse replaces the earlier results
	   * instead of adding to them.
	   */
	  public void parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {

		 
		 
			int eventType = parser.getEventType();
			ModelTime currentRout = null;
			sources = new ArrayList<String>();
			sources.clear();
			min = new ArrayList<String>();
			min.clear();
			sec = new ArrayList<String>();
			sec.clear();
				 
			 
 
			 
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = null;
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						routeItems = new ArrayList<ModelTime>();
						break;

					case XmlPullParser.START_TAG:
						tagName = parser.getName();
						if (tagName.equalsIgnoreCase("time")) {
							// Any min or sec tags before the first "time" tag are ignored, because
							// currentRout is still null.
							currentRout = new ModelTime();
						 } else if (currentRout != null) {

							if (tagName.equalsIgnoreCase("min")) {
								// nextText() reads the element's text and leaves the parser on its
								// end tag, which the loop's next() then steps past.
								currentRout.min = parser.nextText();
								if (!sources.contains(currentRout.min)){
								min.add(currentRout.min);
								
								}
								Log.i("LOG2", currentRout.min  );
							}
							
							if(tagName.equalsIgnoreCase("sec")) {
								 currentRout.sec  = parser.nextText(); 
								if (!sources.contains(currentRout.sec)){
									sec.add(currentRout.sec);
									
									
								}
								
								Log.i("LOG2",currentRout.sec);
							}
					 
						}
						break;

					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						// currentRout is not reset here, so several "group" end tags after one
						// "time" tag add the same object more than once.
						if (tagName.equalsIgnoreCase("group") && currentRout != null) {
							routeItems.add(currentRout);
						} 
					
					}
					eventType = parser.next();
				}

	  }

}
