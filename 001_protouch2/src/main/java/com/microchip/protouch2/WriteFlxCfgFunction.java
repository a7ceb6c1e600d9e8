/*
 * Parses the hub id and two flags from three script arguments, logs only the hub id, and returns
 * HubService.write_flx_cfg's boolean.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class WriteFlxCfgFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		boolean result = false;
		// Decimal text is cast to a byte, so "300" wraps to 44.
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		boolean SetFlexReg = Boolean.parseBoolean(args[1].toString());
		HubService.logger.info("write_flx_cfg(): hub_id: " + hub_id);
		boolean externalFile = Boolean.parseBoolean(args[2].toString());
		result = HubService.write_flx_cfg(hub_id, SetFlexReg, externalFile);
		return result;
	}
}
