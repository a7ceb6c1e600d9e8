package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

import java.io.File;

/**
 * Calls CalculateChecksum()
 * 
 * @param bonlinechecksum            True= bConfig.cfg file and False= file from Protouch2.getcfgFile()
 * @return Checksum value as hex string
 */
class ChecksumFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		// Only "true", in any case, checksums bConfig.cfg; "1" or other text uses getcfgFile().
		boolean bonline = Boolean.parseBoolean(args[0].toString());
		int result =0;			
		if(bonline){
			File file = new File("bConfig.cfg");
			String path = file.getAbsolutePath();
			result = HubService.CalculateChecksum(path);
		}
		else{
			result = HubService.CalculateChecksum(Protouch2.getcfgFile());	
		}
		    // A negative checksum prints as eight digits: -1 gives "ffffffff".
		    return Integer.toHexString(result);}	
}
