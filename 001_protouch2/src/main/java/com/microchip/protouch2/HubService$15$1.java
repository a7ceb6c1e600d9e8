package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class HubService$15$1
implements JSFunctionCallback {
    HubService$15$1() {
    }

    public Object invoke(Object ... args) {
        // Returns the stored flag as it stands. No hub access happens here.
        return HubService.bGetWidgetValStatus;
    }
}
