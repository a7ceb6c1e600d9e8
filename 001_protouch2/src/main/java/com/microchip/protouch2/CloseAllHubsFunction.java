package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * Calls MchpUsbCloseAllHubs() that closes the connection to the Hub.
 *
 */

class CloseAllHubsFunction implements JSFunctionCallback {
	/**
	 * Ignores all arguments; the script sees 0 whatever the hubs' state.
	 */
	public Object invoke(Object... args) {
		HubService.MchpUsbCloseAllHubs();
		return 0;
	}
}
