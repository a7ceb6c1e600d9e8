/*
 * Returns HubService's value for a named widget of one hub, also passing whether Protouch2 reports
 * being offline.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetWidgetValueFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String widget = args[1].toString();
        return HubService.getWidgetValue(hub_id, widget, Protouch2.IsOffline());
    }
}
