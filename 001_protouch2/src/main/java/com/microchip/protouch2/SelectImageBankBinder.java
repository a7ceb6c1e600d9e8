/*
 * Installs SelectImageBankFunction as window.SetSelectedImageBank; page scripts pass a decimal hub
 * ID, a hex bank number and a header flag, and get HubService's boolean back.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds SelectImageBankFunction
 * @see SelectImageBankFunction
 */

class SelectImageBankBinder extends ScriptContextAdapter {
   public void onScriptContextCreated(ScriptContextEvent event) {
     Browser browser = event.getBrowser();
     JSValue window = browser.executeJavaScriptAndReturnValue("window");
     // The bank string is parsed as hex, so "A" becomes 10 before the byte cast.
     window.asObject().setProperty("SetSelectedImageBank", new SelectImageBankFunction());
  }
}
