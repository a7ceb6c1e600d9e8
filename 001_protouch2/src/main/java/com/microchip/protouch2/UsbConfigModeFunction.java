package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * Calls MchpUsbConfigMode() that returns the config state.
 * 
 * @param HubID            Hub ID
 * 
 * @return Status of Configuration state on a Hub as hex string
 */

class UsbConfigModeFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		// Parsed as decimal, then narrowed: "255" becomes byte -1; "0x02" throws
		// NumberFormatException.
		byte HubID = (byte) Integer.parseInt(args[0].toString());
		byte result = HubService.MchpUsbConfigMode(HubID);
	    // The byte is read unsigned, so 0x80 gives "80".
	    return Integer.toHexString(result & 0xff);
	}
}
