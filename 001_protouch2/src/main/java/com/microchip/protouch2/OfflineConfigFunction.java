package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

import java.io.File;

/**
 * Calculates the checksum of the configuration file
 * 
 * @param bonlinechecksum            True= bconfig.cfg file and False= file from Protouch2.getcfgFile()
 * @return Checksum value as hex string
 */
class OfflineConfigFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		// Only a case-insensitive "true" picks bconfig.cfg; "1" or "yes" select the configured
		// file.
		boolean bonline = Boolean.parseBoolean(args[0].toString());
		int result =0;			
		if(bonline){
			File file = new File("bconfig.cfg");
			String path = file.getAbsolutePath();
			result = HubService.CalculateChecksum(path);
		}
		else{
			result = HubService.CalculateChecksum(Protouch2.getcfgFile());	
		}
		    // Unsigned lowercase hex, no padding: 0x0A3F gives "a3f".
		    return Integer.toHexString(result);}	
}
