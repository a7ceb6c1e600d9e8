/*
 * Returns the current HubService.ConfigType value to the calling script and ignores any arguments.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetConfigTypeFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		return HubService.ConfigType;
	}
}
