/*
 * Passes a hub id and a data text from the page to HubService.setWidgetValue and returns its
 * result.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SetWidgetValueFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String data = args[1].toString();
        return HubService.setWidgetValue(hub_id, data);
    }
}
