package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class GetIndexBinding extends ScriptContextAdapter {
  /**
   * Fires for every new script context, so window.getIndex is added again after each page load or
   * reload.
   */
  public void onScriptContextCreated(ScriptContextEvent event) {
    Browser browser = event.getBrowser();
    JSValue window = browser.executeJavaScriptAndReturnValue("window");
    // Expose the callback to JavaScript as a property of the 'window' object.
    window.asObject().setProperty("getIndex", new GetIndexFunction());
  }
}
