/*
 * Whenever a script context is created, evaluates "window" in the browser and sets
 * window.previewSetWidgetValue to a new PreviewSetWidgetValueFunction for page scripts to call.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class PreviewSetWidgetValueBinding
extends ScriptContextAdapter {
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("previewSetWidgetValue",new PreviewSetWidgetValueFunction());
    }
}
