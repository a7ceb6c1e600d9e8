/*
 * Registers SpiWriteDataCallback as window.SPIWriteData whenever the browser creates a script
 * context, making the write call available to page JavaScript.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class SpiWriteDataBinding extends ScriptContextAdapter {

    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        // The property is set again in each context because a new context starts without it.
        window.asObject().setProperty("SPIWriteData", new SpiWriteDataCallback());
    }
}
