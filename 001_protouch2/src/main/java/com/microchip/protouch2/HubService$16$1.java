package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class HubService$16$1
implements JSFunctionCallback {
    HubService$16$1() {
    }

    /**
     * Ignores any arguments and returns null once the map is cleared.
     */
    public Object invoke(Object ... args) {
        HubService.clearWidgetMap();
        return null;
    }
}
