/*
 * Serves window.SPITransferDataReceive: parses a hub index, a direction flag, space-separated data
 * tokens and two lengths, asks HubService.SPITransferDataReceive for the received items and
 * returns them as one space-separated string.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SpiTransferDataReceiveCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        boolean direction = Boolean.parseBoolean(args[1].toString());
        
        String[] data = args[2].toString().split(" ");
        
        // The short cast wraps large lengths, so 70000 becomes 4464, while totalLength stays a
        // full int.
        short dataLength = (short)Integer.parseInt(args[3].toString());
        
        int totalLength = Integer.parseInt(args[4].toString());
        
        String dataReturned = "";
        
        HubService.logger.info("SPITransferData: " + "hub_id: " + hub_id + " direction: " + direction + " data: "+ args[2].toString() + " dataLength: " + dataLength + " totalLength: " + totalLength);
        
        String[] dataReceived = HubService.SPITransferDataReceive(hub_id, direction, data, dataLength, totalLength);
        
        // A null or empty result returns an empty string rather than an error.
        if(dataReceived == null || dataReceived.length == 0)
        {
            return dataReturned;
        }
        
        for(String dataInt : dataReceived)
        {
            // Each item keeps a trailing space, so AB and CD give AB CD plus a space.
            dataReturned += dataInt + " ";
        }
        return dataReturned;
    }
    }
