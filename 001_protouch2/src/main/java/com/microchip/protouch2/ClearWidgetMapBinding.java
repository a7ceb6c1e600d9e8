/*
 * Each time the browser creates a new script context, evaluates "window" to get the page's global
 * object and sets window.clearWidgetMap to a new ClearWidgetMapFunction, so page scripts can call
 * it directly.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class ClearWidgetMapBinding
extends ScriptContextAdapter {
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("clearWidgetMap",new ClearWidgetMapFunction());
    }
}
