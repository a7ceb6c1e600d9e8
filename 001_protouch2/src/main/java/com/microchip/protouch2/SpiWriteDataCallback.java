/*
 * Serves window.SPIWriteData: parses a hub index, a hex start address, space-separated data tokens
 * and a byte count, then returns HubService.SPIWriteData's boolean status.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SpiWriteDataCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        // The address is read as hex, so 1F00 becomes 7936, and the log below prints that decimal
        // value.
        int startAddress = Integer.parseInt(args[1].toString(), 16);
        
        String[] inputData = args[2].toString().split(" ");
        
        int noOfBytestoWrite = Integer.parseInt(args[3].toString());
        
        boolean status = false;
        
        HubService.logger.info("SPIWriteData: " + "hub_id: " + hub_id + " noOfBytestoWrite: " + noOfBytestoWrite + " startAddress: " + startAddress + " Data: "+ String.join(" ", inputData));
        
        status = HubService.SPIWriteData(hub_id, startAddress, inputData, noOfBytestoWrite);
        
        return status;
    }
    }
