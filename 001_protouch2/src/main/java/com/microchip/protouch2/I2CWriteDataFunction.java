/*
 * Turns the script's space-separated hex string into a byte array and asks HubService.I2CWriteData
 * to write it, returning its boolean.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class I2CWriteDataFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		int noOfBytestoWrite = Integer.parseInt(args[1].toString());
		String[] data = (args[2].toString()).split(" ");
		byte slaveAddress = (byte) Integer.parseInt(args[3].toString(), 16);
		byte[] dataInt = new byte[data.length];
		
		HubService.logger.info("I2CWriteData (Java): hub_id: " + hub_id + " noOfBytestoWrite: " + noOfBytestoWrite + " slaveAddress: " + slaveAddress);
		
		boolean status;
		
		// Each token is read as hex, so "FF" parses to 255 and is stored as -1. An empty token
		// from a doubled space throws NumberFormatException.
		for (int i = 0; i < data.length; i++) {
			dataInt[i] = (byte) Integer.parseInt(data[i], 16);
		}
		status = HubService.I2CWriteData(hub_id, noOfBytestoWrite, dataInt, slaveAddress);
		
		return status;
	}
}
