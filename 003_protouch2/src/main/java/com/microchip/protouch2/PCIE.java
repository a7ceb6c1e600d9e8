/*
 * Builds a list of PCIE objects from the strings returned by LANService.get_lan7400_devices,
 * logging each raw string and then parsing it as JSON with Gson into the Index, VID, PID and Mac
 * fields. The list is one static object that is refilled on every call.
 */
package com.microchip.protouch2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PCIE {
	private static List<PCIE> PCIEList = new ArrayList<PCIE>();
	private static Logger logger = Logger.getLogger(PCIE.class);
	private String Index;
	private String VID;
	private String PID;
	private String Mac;
	
	public static List<PCIE> getPCIEList() {

		// Clearing the shared static list means every call returns the same List object, so a list
		// held from an earlier call changes when this runs again.
		PCIEList.clear();
		String[] LanApiReturnArrayOfString = LANService.get_lan7400_devices();
		for (String member : LanApiReturnArrayOfString) {
			logger.info("String returned from native: " + member);
		}
		PCIE _pcie = null;
		Gson gson = new Gson();
		for (String member : LanApiReturnArrayOfString) {
			// Gson matches JSON keys to field names exactly; a key with no matching field is
			// skipped and a field with no key stays null.
			_pcie = gson.fromJson(member, PCIE.class);
			PCIEList.add(_pcie);
		}
		logger.info("Native call to get_lan7400_devices() returned LAN list of size: " + PCIEList.size());
		return PCIEList;
	}
	
	public String toString() {
		return "Index:" + Index + ",VID:" + VID + ",PID:" + PID + ",Mac:" + Mac;
	}
}
