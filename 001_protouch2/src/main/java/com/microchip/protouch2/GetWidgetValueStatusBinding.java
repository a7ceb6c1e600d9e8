/*
 * Upon creation of each script context, gets the global window object and sets
 * window.getWidgetValue_Status to a new GetWidgetValueStatusFunction so page scripts can poll it.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class GetWidgetValueStatusBinding
extends ScriptContextAdapter {
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("getWidgetValue_Status",new GetWidgetValueStatusFunction());
    }
}
