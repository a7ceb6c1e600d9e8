package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class HubService$10$1
implements JSFunctionCallback {
    HubService$10$1() {
    }

    public Object invoke(Object ... args) {
        // Takes no arguments. The boolean is boxed and returned to the page.
        boolean status = HubService.returnstatus();
        return status;
    }
}
