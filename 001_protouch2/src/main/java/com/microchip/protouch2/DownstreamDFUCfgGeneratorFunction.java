/*
 * Passes the first script argument, as text, to HubService.Downstream_DFUCfgGenerator and returns
 * that result unchanged.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class DownstreamDFUCfgGeneratorFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        String optVal = args[0].toString();
        return HubService.Downstream_DFUCfgGenerator(optVal);
    }
}
