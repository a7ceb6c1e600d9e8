/*
 * Parses the hub id, byte count and hex slave address, logs them, then calls
 * HubService.I2CReadData and flattens the returned strings into one line.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class I2CReadDataFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		int noOfBytestoRead = Integer.parseInt(args[1].toString());
		byte slaveAddress = (byte) Integer.parseInt(args[2].toString(), 16);
		HubService.logger.info("I2CReadData (Java): hub_id: " + hub_id + " noOfBytestoRead: " + noOfBytestoRead + " slaveAddress: " + slaveAddress);
		String Array[] = HubService.I2CReadData(hub_id, noOfBytestoRead, slaveAddress);
		String status = "";

		// Each entry gets a trailing space, so ["0A","1B"] becomes "0A 1B " and an empty array
		// gives "".
		for (String entry : Array) {
			status = status + entry + " ";
		}
		return status;
	}
}
