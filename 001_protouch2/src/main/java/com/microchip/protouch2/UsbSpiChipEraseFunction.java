/*
 * Logs the hub id, then returns HubService.SPIChipErase's result for that hub.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class UsbSpiChipEraseFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    // Ids above 127 turn negative after the byte cast, so 200 becomes -56, and that is the value
    // logged and passed on.
    byte hub_id = (byte)Integer.parseInt(args[0].toString());
    HubService.logger.info("UsbSpiChipErase: hub_id: " + hub_id);
    return HubService.SPIChipErase(hub_id);
  }
}
