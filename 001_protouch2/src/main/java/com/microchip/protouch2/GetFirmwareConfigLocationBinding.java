/*
 * For every new script context, evaluates "window" in the browser and assigns a new
 * GetFirmwareConfigLocationFunction to window.get_firmware_config_location so page scripts can
 * query it.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class GetFirmwareConfigLocationBinding
extends ScriptContextAdapter {
    @Override
    public void onScriptContextCreated(ScriptContextEvent event) {
        Browser browser = event.getBrowser();
        JSValue window = browser.executeJavaScriptAndReturnValue("window");
        window.asObject().setProperty("get_firmware_config_location", new GetFirmwareConfigLocationFunction());
    }
}
