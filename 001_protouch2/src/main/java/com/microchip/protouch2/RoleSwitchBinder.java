/*
 * Installs RoleSwitchFunction as window.UsbRoleSwitch; the page passes a hub ID, a timeout, an
 * on/off flag and a port, each parsed before HubService.UsbRoleSwitch runs.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds RoleSwitchFunction
 * @see RoleSwitchFunction
 */

class RoleSwitchBinder extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
     Browser browser = event.getBrowser();
     JSValue window = browser.executeJavaScriptAndReturnValue("window");
     // The flag is true only for the text "true", in any case; any other text turns role switch
     // off.
     window.asObject().setProperty("UsbRoleSwitch", new RoleSwitchFunction());
  }
}
