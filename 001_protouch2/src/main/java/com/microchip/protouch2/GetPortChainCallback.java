/*
 * Forwards a page's getPortChain call: parses the hub index, logs it, and returns
 * HubService.getPortChain's value unchanged.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetPortChainCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());

        HubService.logger.info("getPortChain: " + "hub_id: " + hub_id);

        return HubService.getPortChain(hub_id);
    }
    }
