/*
 * Installs DcpModeFunction as window.UsbSetDCPMode; the page passes a decimal hub ID and a hex
 * config string, and gets HubService's boolean back.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds DcpModeFunction
 * @see DcpModeFunction
 */

class DcpModeBinder extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
     Browser browser = event.getBrowser();
     JSValue window = browser.executeJavaScriptAndReturnValue("window");
     // The config is read as hex, so "3F" becomes 63 before the short cast.
     window.asObject().setProperty("UsbSetDCPMode", new DcpModeFunction());
  }
}
