/*
 * Called from page script as UsbSetBCMode(hubId, config): parses a decimal hub ID and a hex config
 * string, narrows them to byte and short, and returns HubService's boolean.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class BcModeFunction implements JSFunctionCallback {
	  public Object invoke(Object... args) {
		  boolean result= false;
		  byte hub_id = (byte) Integer.parseInt(args[0].toString());
		  String strTemp= args[1].toString();
		  short config= (short) Integer.parseInt(strTemp, 16);
		  result = HubService.UsbSetBCMode(hub_id , config);
		  return result;
	  }
	}
