/*
 * Handles window.MchpUsbPwmBridgingJava: parses a hub index, a PWM id, a subcommand,
 * space-separated hex data and a length, converts the data to bytes and returns
 * HubService.MchpUsbPwmBridging's boolean status.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class MchpUsbPwmBridgingJavaCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        // Parsing through Double accepts numbers the page sends as 3.0 and truncates fractions, so
        // 2.7 becomes 2 before the byte cast.
        byte pwmid = (byte)(int)Double.parseDouble(args[1].toString());
        
        byte subcommand = (byte)(int)Double.parseDouble(args[2].toString());
	
        String[] data = args[3].toString().split(" ");
        
        short dataLength = (short)(int)Double.parseDouble(args[4].toString());

        HubService.logger.info("MchpUsbPwmBridging (Java): " + "hub_id " + hub_id + " pwmid: " + pwmid + " subcommand: " + subcommand + " Data: "+ args[3].toString() + " dataLength: " + dataLength);
        
        boolean status = false;
        // With a zero length no data is parsed, and null is passed instead of an array.
        if ( dataLength != 0)
            {
            byte[] dataInt = new byte[data.length];
                for(int i = 0; i < data.length; i++)
                {
                    // Tokens are hex, so 1A gives 26 and ff gives -1 as a byte; the array size
                    // follows the token count, not dataLength.
                    dataInt[i] = (byte)Integer.parseInt(data[i], 16);
                }
            status = HubService.MchpUsbPwmBridging(hub_id, pwmid, subcommand, dataInt, dataLength);
        }
        else
            status = HubService.MchpUsbPwmBridging(hub_id, pwmid, subcommand, null, dataLength);
        

       return status;
    }
    }
