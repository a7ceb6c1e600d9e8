/*
 * Calls HubService.offline_MchpUsbOpen for the hub index and SKU, logs the SKU afterward and
 * returns the boolean result.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class OfflineOpenFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    byte hub_id = (byte)Integer.parseInt(args[0].toString());
    String sku = args[1].toString();
    boolean opened = HubService.offline_MchpUsbOpen(hub_id, sku);
    HubService.logger.info("Selected SKU:  is \"" + sku + "\"");
    return opened;
  }
}
