/*
 * Stores the page's two texts in HubService's static Functionality and ConfigType fields, where
 * later HubService calls can read them, and returns null.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SetFlextypeFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        HubService.Functionality = args[0].toString();
        HubService.ConfigType = args[1].toString();
        // An empty text falls back to "NonFlex", and below to "Online".
        if (HubService.Functionality == null || HubService.Functionality.isEmpty()) {
            HubService.Functionality = "NonFlex";
        }
        if (HubService.ConfigType == null || HubService.ConfigType.isEmpty()) {
            HubService.ConfigType = "Online";
        }
        return null;
    }
}
