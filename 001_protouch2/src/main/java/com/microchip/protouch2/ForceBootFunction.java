package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * Forces the supported hubs to BOOT using the 10 minus fuses blown in a Hub ROM even when there
 * is clean OTP. So, even if the OTP has valid contents or has junk contents stored in it, the Hubs
 * will boot using the 10 minus VID PID which is defaulted to 0x04D8/0x002C.  If a
 * different VID, PID combination has to be used use command UsbSetVidPid() to set
 * the desired VID PID and make it active on this supported hubs
 * 
 *
 */

class ForceBootFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
	// Decimal parse then byte cast: hub IDs 128 to 255 arrive as negatives, e.g. 200 becomes -56,
	// bits unchanged.
	byte hub_id = (byte) Integer.parseInt(args[0].toString());
	 
	  boolean status;
	  status = HubService.ForceBootFromROM(hub_id);
	  
	  return status;
  }

}
