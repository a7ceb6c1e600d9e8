/*
 * Parses the hub id and an enter/exit flag, logs both and returns the boolean from
 * HubService.SPISetConfig. Any flag text other than "true" counts as false.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SpiSetConfigFunction implements JSFunctionCallback { // SPI
	public Object invoke(Object... args) {
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		boolean enterExit = Boolean.parseBoolean(args[1].toString());
		HubService.logger.info("SPISetConfig: hub_id: " + hub_id + " enterExit: " + enterExit);
		boolean status;
		status = HubService.SPISetConfig(hub_id, enterExit);
		return status;
	}
}
