/*
 * Serves window.SPITransferDataSend: parses the same five arguments as the receive call, passes
 * the data tokens to HubService.SPITransferDataSend as strings, and returns its boolean outcome.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SpiTransferDataSendCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        // Only the text true, in any case, sets direction; any other text gives false.
        boolean direction = Boolean.parseBoolean(args[1].toString());
        
        // Tokens are not converted here, so 01 02 is passed on as two strings.
        String[] data = args[2].toString().split(" ");
        
        short dataLength = (short)Integer.parseInt(args[3].toString());
        
        int totalLength = Integer.parseInt(args[4].toString());
        
        boolean state = false;
        
        HubService.logger.info("SPITransferData: " + "hub_id: " + hub_id + " direction: " + direction + " data: "+ args[2].toString() + " dataLength: " + dataLength + " totalLength: " + totalLength);
        
        state = HubService.SPITransferDataSend(hub_id, direction, data, dataLength, totalLength);
        return state;
    }
    }
