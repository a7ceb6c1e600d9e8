package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * Gets key value stored in MPLABConnect.ini
 * 
 * @return Value 
 * 
 */

class IniKeyFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
	  // Arguments are ignored; the int from HubService is returned unchanged.
	  return HubService.readKeyfromINI();
  }

}
