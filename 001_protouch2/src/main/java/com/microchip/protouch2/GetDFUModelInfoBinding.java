/*
 * On each script context creation, gets the global window object from the browser and sets
 * window.get_DFU_Model_Info to a new GetDFUModelInfoFunction for page scripts.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class GetDFUModelInfoBinding
extends ScriptContextAdapter {
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("get_DFU_Model_Info", new GetDFUModelInfoFunction());
    }
}
