/*
 * Installs FlextypeFunction as window.getFlextype, which takes no arguments and returns the
 * current HubService.Functionality field.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Bind FlextypeFunction
 * @see FlextypeFunction
 */

class FlextypeBinder extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
     Browser browser = event.getBrowser();
     JSValue window = browser.executeJavaScriptAndReturnValue("window");
     // It reads shared static state rather than querying a hub, so its answer depends on whatever
     // HubService stored earlier.
     window.asObject().setProperty("getFlextype", new FlextypeFunction());
  }
}
