/*
 * Installs ProductFunction as window.getProduct, which ignores its arguments and returns the
 * HubService.Product field as it is at call time.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds ProductFunction
 * @see ProductFunction
 */

class ProductBinder extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
     Browser browser = event.getBrowser();
     JSValue window = browser.executeJavaScriptAndReturnValue("window");
     // Nothing is cached on the page side; each script call reads the field afresh.
     window.asObject().setProperty("getProduct", new ProductFunction());
  }
}
