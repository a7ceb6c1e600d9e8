/*
 * Parses the decimal hub index from the page, forces that hub's part number through HubService,
 * then returns 0.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class ForcePartNumberFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        HubService.force_part_number(hub_id);
        return 0;
    }
}
