/*
 * Logs the port chain string from the page and returns the hub index that HubService.getIndex
 * finds for it.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetIndexFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    String portChain = args[0].toString();
    HubService.logger.info("getIndex: portChain: " + portChain);
    return HubService.getIndex(portChain);
  }
}
