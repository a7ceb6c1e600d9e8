/*
 * Adds set_selected_device to the page's window each time a script context is created, backed by a
 * new SetSelectedDeviceCallback, so the page can call it after every new context.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class SetSelectedDeviceBinding extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
    Browser browser = event.getBrowser();
    JSValue window = browser.executeJavaScriptAndReturnValue("window");
    // Expose the callback to JavaScript as a property of the 'window' object.
    window.asObject().setProperty("set_selected_device", new SetSelectedDeviceCallback());
  }
}
