package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class HubService$22
extends ScriptContextAdapter {
    HubService$22() {
    }

    /**
     * Runs on each new script context, so window.setOTPFixedLocWidgetValue is registered again
     * after every page load.
     */
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("setOTPFixedLocWidgetValue",new HubService$22$1());
    }
}
