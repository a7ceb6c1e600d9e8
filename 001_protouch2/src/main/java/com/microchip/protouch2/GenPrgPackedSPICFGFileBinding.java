/*
 * Whenever a script context is created, fetches the window object and attaches a new
 * GenPrgPackedSPICFGFileFunction under the name Gen_Prg_PackedSPICFGFileJS, which page scripts
 * then call.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class GenPrgPackedSPICFGFileBinding extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
    Browser browser = event.getBrowser();
    JSValue window = browser.executeJavaScriptAndReturnValue("window");
    // Expose the callback to JavaScript as a property of the 'window' object.
    window.asObject().setProperty("Gen_Prg_PackedSPICFGFileJS", new GenPrgPackedSPICFGFileFunction());
  }
}
