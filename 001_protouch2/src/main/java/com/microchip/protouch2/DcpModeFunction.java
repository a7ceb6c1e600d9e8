package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * This API command updates the value of DCP register on the supported Hubs
 * @param hub_id        		02h - FFh   Hub ID of the particular hub
 * @param config        	Bit0-Enable DCP, Bit1-Enable Class0, Bit2-Class1, Bit3-Class2, Bit4-Class3, Bit5-IsChargeShare
 
 * @return Status
 */
class DcpModeFunction implements JSFunctionCallback {
	  public Object invoke(Object... args) {
		  boolean result= false;
		  byte hub_id = (byte) Integer.parseInt(args[0].toString());
		  String strTemp= args[1].toString();
		  // Hex text: "3F" sets bits 0 to 5, value 63; the short cast keeps only the low 16 bits.
		  short config= (short) Integer.parseInt(strTemp, 16);
		  result = HubService.UsbSetDCPMode(hub_id , config);
		  return result;
	  }
	}
