package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * This calls to close the dll internal state objects for hub with the specified HubID
 * 
 * @param hub_id	02h - FFh  - Hub ID of the particular hub whose dll internal objects have to be closed
 * 
 */
class CloseDeviceFunction implements JSFunctionCallback {
	@Override
	public Object invoke(Object... args) {
		// Decimal text; 2 to 255 narrow to a byte, 255 becoming -1 with bits 0xFF kept.
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
	 
		HubService.close_device(hub_id);
		 return 0;
	}
}
