/*
 * Makes BcModeFunction callable from page JavaScript as the global window.UsbSetBCMode, installing
 * it whenever the browser creates a script context.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds BcModeFunction
 * @see BcModeFunction
 */

class BcModeBinder extends ScriptContextAdapter {
   public void onScriptContextCreated(ScriptContextEvent event) {
     Browser browser = event.getBrowser();
     // Fetches the page's global object so the property lands where scripts look up global names.
     JSValue window = browser.executeJavaScriptAndReturnValue("window");
     window.asObject().setProperty("UsbSetBCMode", new BcModeFunction());
  }
}
