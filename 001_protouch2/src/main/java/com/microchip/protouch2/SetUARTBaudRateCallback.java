/*
 * Serves window.setUARTBaudRate: parses a hub index and a decimal baud rate, logs both, and
 * returns HubService.setUARTBaudRate's result.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SetUARTBaudRateCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        
        // The rate is parsed in base 10, so 115200 passes unchanged; no range check is done here.
        int BaudRate = Integer.parseInt(args[1].toString());

        HubService.logger.info("setUARTBaudRate: " + "hub_id: " + hub_id + " BaudRate: " + BaudRate);

        return HubService.setUARTBaudRate(hub_id, BaudRate);
    }
    }
