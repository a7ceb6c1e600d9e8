/*
 * Serves window.UARTReadData: parses a hub index, a byte count and a timeout, reads through
 * HubService.UARTReadData and returns the values as a string of characters.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class UARTReadDataCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        int noOfBytestoRead = Integer.parseInt(args[1].toString());
        int timeout = Integer.parseInt(args[2].toString());

        String data = "";

        HubService.logger.info("UARTReadData: " + "hub_id: " + hub_id + " noOfBytestoRead: " + noOfBytestoRead);

        // The service takes the timeout before the count, the reverse of the page's argument
        // order.
        for(int dataInt : HubService.UARTReadData(hub_id, timeout, noOfBytestoRead))
        {
            // Each value becomes one char, so 72 and 105 give Hi.
            data += (char)dataInt;
        }

        return data;
    }
    }
