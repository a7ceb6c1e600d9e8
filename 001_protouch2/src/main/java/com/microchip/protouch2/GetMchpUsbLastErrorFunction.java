/*
 * Takes the hub id from the first script argument and returns HubService.getMchpUsbLastError for
 * it as a long.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetMchpUsbLastErrorFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		long result = -1L;
		// Decimal text is narrowed to a byte, so "200" becomes -56.
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		result = HubService.getMchpUsbLastError(hub_id);
		return result;
	}
}
