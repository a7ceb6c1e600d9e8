/*
 * Binds window.Downstream_DFUCfgGenerator in each new script context to a callback that passes the
 * page's first argument to the hub service.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class DownstreamDFUCfgGeneratorBinding
extends ScriptContextAdapter {
    /**
     * Reinstalls window.Downstream_DFUCfgGenerator whenever a script context is created, keeping
     * it available across page reloads.
     */
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        // Evaluating "window" in the fresh context yields its global object, where the property is
        // attached.
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("Downstream_DFUCfgGenerator",new DownstreamDFUCfgGeneratorFunction());
    }
}
