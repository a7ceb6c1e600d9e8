/*
 * Passes a hub id and a data text from the page to HubService.setOTPFixedLocWidgetValue and
 * returns its result.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SetOTPFixedLocWidgetValueFunction
implements JSFunctionCallback {
    @Override
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String data = args[1].toString();
        return HubService.setOTPFixedLocWidgetValue(hub_id, data);
    }
}
