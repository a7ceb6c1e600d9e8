package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * Closes the connection to the Hub
 */
class OfflineCloseFunction implements JSFunctionCallback {
  /**
   * Arguments are ignored; the script gets 0 after the close call.
   */
  public Object invoke(Object... args) {
	  HubService.offline_MchpUsbClose();
	  
	  return 0;
  }

}
