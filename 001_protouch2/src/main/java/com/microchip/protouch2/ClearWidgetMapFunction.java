/*
 * Ignores any script arguments, clears the HubService widget map and returns null to the page.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class ClearWidgetMapFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        HubService.clearWidgetMap();
        return null;
    }
}
