package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * In offline mode this function specifies if the hex or the binary file (the selected target) 
 * to be programmed needs to be placed in external memory or in the Hub RAM 
 * 
 * @param hub_id        02h - FFh   Hub ID of the particular hub whose threadData variable need to be set
 * @param Memory	EXTERNAL or RAM
 */
class OfflineSelectMemoryFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
	// hub_id is decimal text narrowed to a byte; the memory name is passed on exactly as given.
	byte hub_id = (byte) Integer.parseInt(args[0].toString());
	 String Memory  =args[1].toString();
	  
	  HubService.OfflineSelectDeviceMemory(hub_id, Memory);
	  
	  return 0;
  }

}
