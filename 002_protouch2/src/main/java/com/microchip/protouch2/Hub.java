/*
 * Turns the JSON strings from the native get_usb_hubs call into Hub objects with Gson, which fills
 * the Index, VID, PID and DID fields by matching key names. It logs how many hubs it built, and
 * toString prints those four fields.
 */
package com.microchip.protouch2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Hub {
	private static Logger logger = Logger.getLogger(Hub.class);
			
	private String Index;
	private String VID;
	private String PID;
	private String DID;

	public native static String[] get_usb_hubs();

	public static List<Hub> getHubList() {
		// Each call fills a list of its own, so a list returned earlier stays as it was.
		List<Hub> hubList = new ArrayList<Hub>();
		
		String[] hubs = {};
		// If the native call returns null, the for-each loop below throws NullPointerException.
		hubs = get_usb_hubs();
		
		Hub hub = null;
		Gson gson = new Gson();
		
		for (String s : hubs) {
			hub = gson.fromJson(s, Hub.class);
			hubList.add(hub);
		}
		
		logger.info("Native call to get_usb_hubs() returned hub list of size: " + hubList.size());
		return hubList;
	}
	
	public String toString() {
		return "Index:" + Index + ",VID:" + VID + ",PID:" + PID + ",DID:" + DID;
	}
}
