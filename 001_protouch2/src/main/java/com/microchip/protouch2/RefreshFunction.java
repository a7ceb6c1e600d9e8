/*
 * Triggers HubService.refresh() and returns the fixed value 0 to the script.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class RefreshFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		HubService.refresh();
		return 0;
	}
}
