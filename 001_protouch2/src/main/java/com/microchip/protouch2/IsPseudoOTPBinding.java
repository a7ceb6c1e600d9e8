package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class IsPseudoOTPBinding extends ScriptContextAdapter {
  /**
   * Runs whenever a page creates a script context, so window.IsPseduoOTP is re-registered after
   * each reload or navigation.
   */
  public void onScriptContextCreated(ScriptContextEvent event) {
    Browser browser = event.getBrowser();
    JSValue window = browser.executeJavaScriptAndReturnValue("window");
    // Expose the callback to JavaScript as a property of the 'window' object.
    window.asObject().setProperty("IsPseduoOTP", new IsPseudoOTPFunction());
  }
}
