/*
 * Exposes setOTPFixedLocWidgetValue on the page's window whenever a script context is created, so
 * page scripts reach a new SetOTPFixedLocWidgetValueFunction.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class SetOTPFixedLocWidgetValueBinding
extends ScriptContextAdapter {
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("setOTPFixedLocWidgetValue",new SetOTPFixedLocWidgetValueFunction());
    }
}
