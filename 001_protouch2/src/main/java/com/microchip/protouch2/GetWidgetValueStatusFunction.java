/*
 * Ignores its arguments and returns the current HubService.bGetWidgetValStatus field to the page.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetWidgetValueStatusFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        return HubService.bGetWidgetValStatus;
    }
}
