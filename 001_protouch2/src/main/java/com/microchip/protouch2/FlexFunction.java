package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * This API command configures/uploads the FLEX variable for the command
			UsbUpdateConfig(). 
			
			It fails if the FLEX configuration does not support this command.
 * 
 *
 */

class FlexFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
	  boolean result= false;
	  byte hub_id = (byte) Integer.parseInt(args[0].toString());	  
	  String strTemp= args[1].toString();
	  // Hex, unlike the decimal hub_id, trimmed to 16 bits: "1FFFF" gives 65535, passed as short
	  // -1; the log shows 65535.
	  int value = ((Integer.parseInt(strTemp, 16)) & 0xFFFF);
	  HubService.logger.info(new StringBuilder().append("do_flex(): hub_id: ").append(hub_id).append(" value: ").append(value).toString());	 	  
	  result = HubService.do_flex(hub_id , (short) value);	  
	  
	  return result;
  }

}
