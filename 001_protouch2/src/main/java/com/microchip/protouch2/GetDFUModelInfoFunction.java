/*
 * Returns the given hub's DFU model info, read through HubService, as hex text.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetDFUModelInfoFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        long result = HubService.get_DFU_Model_Info(hub_id);
        // Lowercase and unpadded: 4660 becomes "1234".
        return Long.toHexString(result);
    }
}
