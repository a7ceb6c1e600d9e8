/*
 * Reads the hub id, hex start address and byte count, logs them, then joins
 * HubService.SPIReadData's strings into one line with a space after each.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SpiReadDataFunction implements JSFunctionCallback { // SPI
	public Object invoke(Object... args) {
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		// The start address is hex text, so "100" is address 256.
		int startAddress = Integer.parseInt(args[1].toString(), 16);
		int noOfBytestoRead = Integer.parseInt(args[2].toString());
		HubService.logger.info(
				"SPIReadData: hub_id: " + hub_id + " noOfBytestoRead: " + noOfBytestoRead + " startAddress: " + startAddress);
		String Array[] = HubService.SPIReadData(hub_id, startAddress, noOfBytestoRead);
		String status = "";

		for (String entry : Array) {
			status = status + entry + " ";
		}
		return status;
	}
}
