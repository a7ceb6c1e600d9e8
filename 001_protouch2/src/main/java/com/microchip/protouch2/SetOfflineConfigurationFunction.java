/*
 * Reads a hub id, a widget value text and a memory number from the page and returns
 * HubService.setOfflineConfiguration's result.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SetOfflineConfigurationFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String widValue = args[1].toString();
        int ConfigMem = Integer.parseInt(args[2].toString());
        return HubService.setOfflineConfiguration(hub_id, widValue, ConfigMem);
    }
}
