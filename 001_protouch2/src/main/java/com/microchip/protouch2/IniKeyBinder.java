/*
 * Installs IniKeyFunction as window.readKeyfromINI, which ignores its arguments and returns
 * whatever HubService.readKeyfromINI yields.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds IniKeyFunction
 * @see IniKeyFunction
 */

class IniKeyBinder extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
     Browser browser = event.getBrowser();
     JSValue window = browser.executeJavaScriptAndReturnValue("window");
     // The property casing, with "from" in lower case, must match the page's calls exactly.
     window.asObject().setProperty("readKeyfromINI", new IniKeyFunction());
  }
}
