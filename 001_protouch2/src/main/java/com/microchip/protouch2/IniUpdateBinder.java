/*
 * Installs IniUpdateFunction as window.updateINI; the first script argument is converted to a
 * string, passed to HubService.updateINI, and 0 is returned.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds IniUpdateFunction
 * @see IniUpdateFunction
 */

class IniUpdateBinder extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
     Browser browser = event.getBrowser();
     JSValue window = browser.executeJavaScriptAndReturnValue("window");
     // Each new script context gets its own IniUpdateFunction instance; the function holds no
     // state, so the instances are interchangeable.
     window.asObject().setProperty("updateINI", new IniUpdateFunction());
  }
}
