/*
 * Answers window.GPIOConfig: parses a hub index and a pin number from their string forms and
 * returns whatever HubService.GPIOConfig returns for them.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GPIOConfigCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        // The pin number stays a full int; only the hub index is narrowed to a byte.
        int pioNumber = Integer.parseInt(args[1].toString());
        
        HubService.logger.info("GPIOConfig: " + "hub_id: " + hub_id + " pioNumber: " + pioNumber);
        
        return HubService.GPIOConfig(hub_id, pioNumber);
    }
    }
