package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * This API command restores the MCP2221 devices with default VID, PID and serial
 *  number.  Also, the hub is restored to its original out-of-the box non-MCP2221
 *  defective product string settings with DeFault VID, PID
 *
 */
class RestoreFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
	// Expects hub_id as decimal text and the SKU name second; a missing argument throws before
	// restore runs.
	byte hub_id = (byte) Integer.parseInt(args[0].toString());
	 String skuName  =args[1].toString();
	  boolean status;
	  status = HubService.restore(hub_id, skuName);
	  
	  return status;
  }

}
