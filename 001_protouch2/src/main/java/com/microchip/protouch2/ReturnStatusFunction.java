/*
 * Forwards the page's returnstatus call, whatever its arguments, to HubService.returnstatus and
 * returns that result.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class ReturnStatusFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        return HubService.returnstatus();
    }
}
