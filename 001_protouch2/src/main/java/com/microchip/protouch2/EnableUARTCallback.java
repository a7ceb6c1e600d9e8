/*
 * Handles window.EnableUART: takes a hub index and an enable flag from the page and returns
 * HubService.EnableUART's result unchanged.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class EnableUARTCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        // Only the text true, in any letter case, enables; 1 or yes both give false.
        boolean enable = Boolean.parseBoolean(args[1].toString());

        HubService.logger.info("EnableUART: " + "hub_id: " + hub_id + " enable: " + enable);

        return HubService.EnableUART(hub_id, enable);
    }
    }
