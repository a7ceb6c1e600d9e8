/*
 * Ignores any script arguments and hands back the boolean from HubService.CheckHubClassFilter().
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class CheckHubClassFilterFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		boolean result = false;

		result = HubService.CheckHubClassFilter();
		return result;
	}

}
