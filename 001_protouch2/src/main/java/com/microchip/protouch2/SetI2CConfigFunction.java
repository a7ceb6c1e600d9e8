/*
 * Parses the hub id, clock rate and n value, logs them and returns the boolean from
 * HubService.I2CSetConfig.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SetI2CConfigFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		boolean result = false;
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		// Parsing as a double and then casting accepts text like "400.0", and a fraction is
		// truncated, so "100.7" becomes 100.
		int clockRate = (int)Double.parseDouble(args[1].toString());
		int nValue = (int)Double.parseDouble(args[2].toString());
		HubService.logger.info("I2CSetConfig (Java): hub_id: " + hub_id + " clockRate: " + clockRate + " nValue: " + nValue);
		result = HubService.I2CSetConfig(hub_id, clockRate, nValue);
		return result;
	}
}
