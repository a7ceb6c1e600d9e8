/*
 * For each new script context, fetches the window object through the browser and sets
 * window.hub_xdata_read to a new HubXdataReadFunction, exposing it to page scripts.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class HubXdataReadBinding
extends ScriptContextAdapter {
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("hub_xdata_read", new HubXdataReadFunction());
    }
}
