/*
 * Serves window.GPIOSet: reads a hub index, a pin number and a numeric state from the page, turns
 * the state into a boolean and returns HubService.GPIOSet's result.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GPIOSetCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        int pioNumber = Integer.parseInt(args[1].toString());
        
        int state = Integer.parseInt(args[2].toString());
        boolean pinState = false;
        
        // Only exactly 1 sets pinState true; 0, 2 or -1 all leave it false.
        if(state == 1)
        {
            pinState = true;
        }
        
        HubService.logger.info("GPIOSet: " + "hub_id: " + hub_id + " pioNumber: " + pioNumber + " pinState: " + pinState);
        
        return HubService.GPIOSet(hub_id, pioNumber, pinState);
    }
    }
