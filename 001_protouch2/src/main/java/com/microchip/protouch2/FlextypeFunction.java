package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * Check if connected hub supports FLEX
 */
class FlextypeFunction implements JSFunctionCallback {
  /**
   * Reads HubService.Functionality at call time; arguments are ignored.
   */
  public Object invoke(Object... args) {
	  return HubService.Functionality;
  }

}
