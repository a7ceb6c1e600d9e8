package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * Returns the product of the connected hub
 */
class ProductFunction implements JSFunctionCallback {
  /**
   * Returns HubService.Product as read at call time; arguments are ignored.
   */
  public Object invoke(Object... args) {
	  return HubService.Product;
  }

}
