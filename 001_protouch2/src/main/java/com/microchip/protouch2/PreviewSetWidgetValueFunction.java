/*
 * Passes a hub index and a widget value string to HubService.previewSetWidgetValue and returns its
 * result to the page unchanged.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class PreviewSetWidgetValueFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String widgetValStr = args[1].toString();
        return HubService.previewSetWidgetValue(hub_id, widgetValStr);
    }
}
