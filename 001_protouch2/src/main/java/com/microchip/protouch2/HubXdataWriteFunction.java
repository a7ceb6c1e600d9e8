/*
 * Writes one value to a hub's xdata address through HubService and returns 0.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class HubXdataWriteFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String address = args[1].toString();
        String data = args[2].toString();
        // Address and data are hex text, so "10" means 16; values above 7FFFFFFF throw
        // NumberFormatException.
        HubService.hub_xdata_write(hub_id, Integer.parseInt(address, 16), Integer.parseInt(data, 16));
        return 0;
    }
}
