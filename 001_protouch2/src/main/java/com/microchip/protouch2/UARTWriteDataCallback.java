/*
 * Serves window.UARTWriteData: parses a hub index and a byte count, turns the text argument into
 * bytes one char at a time, and returns HubService.UARTWriteData's result.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class UARTWriteDataCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        int noOfBytestoWrite = Integer.parseInt(args[1].toString());
        
        char[] charArray = args[2].toString().toCharArray();

        byte[] data = new byte[charArray.length];
        
        int index = 0;
        for(char c : charArray)
        {
            // The cast keeps only the low byte, so é (233) becomes -23 and the euro sign U+20AC
            // keeps only 0xAC; the count is not compared with the text length.
            data[index] = (byte)c;
            index++;
        }

        HubService.logger.info("UARTWriteData: " + "hub_id: " + hub_id + " noOfBytestoWrite: " + noOfBytestoWrite + " data: " + args[2].toString());

        return HubService.UARTWriteData(hub_id, noOfBytestoWrite, data);
    }
    }
