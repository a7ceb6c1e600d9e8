/*
 * Builds LAN objects from the JSON strings that LANService.get_lan7800_devices returns: each raw
 * string is logged, then parsed by Gson into the Index, VID, PID and Mac fields, and the count is
 * logged.
 */
package com.microchip.protouch2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class LAN {
	/**
	 * One list shared by all calls: getLANList clears it, refills it and returns it, so a list
	 * kept from an earlier call changes too.
	 */
	private static List<LAN> LANList = new ArrayList<LAN>(); 
	private static Logger logger = Logger.getLogger(LAN.class);
	
	private String Index;
	private String VID;
	private String PID;
	private String Mac;
	
	public static List<LAN> getLANList() {
		LANList.clear();
		
		String[] devices = {};
		devices = LANService.get_lan7800_devices();
		for(String s : devices){
			logger.info("String returned from native: " + s);
		}
		
		LAN lan = null;
		Gson gson = new Gson();
		
		for (String s : devices) {
			lan = gson.fromJson(s, LAN.class);
			LANList.add(lan);
		}
		
		logger.info("Native call to get_lan7800_devices() returned LAN list of size: " + LANList.size());
		return LANList;
	}
	
	public String toString() {
		return "Index:" + Index + ",VID:" + VID + ",PID:" + PID + ",Mac:" + Mac;
	}
}
