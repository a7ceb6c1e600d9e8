package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * Writes or updates key-value pairs to MPLABConnect.ini
 * @param VID
 * 
 */

class IniUpdateFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
	  
      // VID text is passed on unparsed; the script gets 0 back.
      String VID = args[0].toString();	 
	  HubService.updateINI(VID);
	  
	  return 0;
  }

}
