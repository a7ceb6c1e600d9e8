/*
 * Holds one PCI device record that Gson decodes from a JSON string returned by LANService or
 * PCI1Service, and formats it for display. Both list methods clear and refill the same static list
 * and return it, so a list returned earlier changes whenever either method runs again.
 */
package com.microchip.protouch2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PCIE {
	
	private static List<PCIE> PCIEList = new ArrayList<PCIE>();

	private static Logger logger = Logger
			.getLogger(PCIE.class);
	
	
	private String Index;
	private String VID;
	private String PID;
	private String Mac;

	private String VEN;
	private String DEV;
	private String SUBSYS;

	private String BDF;
	private String Host;

	public static List<PCIE> getPCIEList() {
		
		PCIEList.clear();
		String[] devices = LANService.get_lan7400_devices();
		PCIE pcie = null;
		Gson gson = new Gson();
        for (String device : devices) {
        	// Gson fills the private fields by matching JSON keys to field names exactly, so a
        	// "VID" key sets VID; any key that is missing leaves its field null.
        	pcie = gson.fromJson(device, PCIE.class);
        	PCIEList.add(pcie);
		}
        logger.info("Native call to get_lan7400_devices() returned LAN list of size: " + PCIEList.size());
		return PCIEList;
	}
	
	public static List<PCIE> getPCI1List() {
		
		PCIEList.clear();
		String[] devices = PCI1Service.get_pci1_devices();
		for(String device: devices){
			logger.info("String returned from native: "+device);
		}
		PCIE pcie = null;
		Gson gson = new Gson();
        for (String device : devices) {
        	pcie = gson.fromJson(device, PCIE.class);
        	PCIEList.add(pcie);
		}
        logger.info("Native call to get_pci1_devices() returned PCI1 list of size: " + PCIEList.size());
		return PCIEList;
	}
	
	@Override
	public String toString(){
		
		if(VID != null && PID != null){
			return "Index:" + Index + 
					",VID:" + VID + 
					",PID:" + PID + 
					",Mac:" + Mac;
		} else if(VEN != null){
			return "Index:" + Index + 
					",BDF:" + BDF + 
					",VEN:" + VEN + 
					",DEV:" + DEV +
					",SUBSYS:" + SUBSYS;
		} else if (VEN == null){
			return "Index:" + Index + 
					",DEV:" + DEV +
					",Host:" + Host;
		}
		
		return null;
	}
}
