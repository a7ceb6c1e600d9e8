/*
 * Exposes MchpUsbPwmBridgingJavaCallback to page scripts as window.MchpUsbPwmBridgingJava, setting
 * the property on the global object each time a script context is created.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class MchpUsbPwmBridgingJavaBinding extends ScriptContextAdapter {

    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        // The Java suffix is part of the name that page scripts must use.
        window.asObject().setProperty("MchpUsbPwmBridgingJava", new MchpUsbPwmBridgingJavaCallback());
    }
}
