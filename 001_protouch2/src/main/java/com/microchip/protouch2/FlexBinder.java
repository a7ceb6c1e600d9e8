/*
 * Installs FlexFunction as window.do_flex; page scripts pass a decimal hub ID and a hex value,
 * which is masked to 16 bits, logged and sent on.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds FlexFunction
 * @see FlexFunction
 */

class FlexBinder extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
     Browser browser = event.getBrowser();
     JSValue window = browser.executeJavaScriptAndReturnValue("window");
     // Because of the mask, a hex value of "1FFFF" keeps only FFFF.
     window.asObject().setProperty("do_flex", new FlexFunction());
  }
}
