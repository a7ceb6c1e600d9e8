/*
 * Serves window.GPIOGet: converts the hub index and pin number sent by the page, logs them, and
 * passes HubService.GPIOGet's result straight back.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GPIOGetCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        // Values above 127 wrap when cast, so 130 becomes -126.
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        int pioNumber = Integer.parseInt(args[1].toString());
        
        HubService.logger.info("GPIOGet: " + "hub_id: " + hub_id + " pioNumber: " + pioNumber);
        
        return HubService.GPIOGet(hub_id, pioNumber);
    }
    }
