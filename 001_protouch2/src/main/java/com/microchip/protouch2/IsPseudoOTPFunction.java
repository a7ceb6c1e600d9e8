/*
 * Sets HubService.IsPseduoOTP from the first argument, true only for "true" in any case, and
 * returns true.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class IsPseudoOTPFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    boolean status = Boolean.parseBoolean(args[0].toString());
    HubService.IsPseduoOTP = status;
    return true;
  }
}
