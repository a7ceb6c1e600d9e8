package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class HubService$1
extends ScriptContextAdapter {
    HubService$1() {
    }

    /**
     * Runs whenever a new script context is created, so window.setProductAndConfigType is
     * registered again after each page load.
     */
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("setProductAndConfigType",new HubService$1$1());
    }
}
