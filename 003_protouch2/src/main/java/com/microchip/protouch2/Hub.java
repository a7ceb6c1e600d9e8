/*
 * Builds a list of Hub objects from the native get_usb_hubs call by parsing each returned string
 * as JSON with Gson, and formats a hub as one line of text for logging.
 */
package com.microchip.protouch2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Hub {
	private static Logger logger = Logger.getLogger(Hub.class);
	
	public static native String[] get_usb_hubs();
	private String Index;
	private String VID;
	private String PID;
	private String DID;
	private String PortChain;
	
	public static List<Hub> getHubList()
	{
		// Each call fills a list of its own, so a list returned earlier stays as it was.
		List<Hub> hubList = new ArrayList<Hub>();
		String[] HubApiReturnArrayOfString = get_usb_hubs();
		Hub _hub = null;
		Gson gson = new Gson();
		for(String member: HubApiReturnArrayOfString){
			// Gson fills each private field whose name matches a JSON key exactly, case included,
			// so a key spelled "index" would not fill Index; a field with no key stays null and
			// toString prints it as "null".
			_hub = gson.fromJson(member, Hub.class);
			hubList.add(_hub);
		}
		logger.info("Native call to get_usb_hubs() returned hub list of size: "+hubList.size());
		return hubList;
	}
	public String toString(){
		return "Index:"+Index+",PortChain:"+PortChain+",VID:"+VID+",PID:"+PID+",DID:"+DID;
	}
}
