package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class ProgramBinding extends ScriptContextAdapter {
  /**
   * A new script context lacks earlier properties, so window.program is attached again each time a
   * page loads.
   */
  public void onScriptContextCreated(ScriptContextEvent event) {
    Browser browser = event.getBrowser();
    JSValue window = browser.executeJavaScriptAndReturnValue("window");
    // Expose the callback to JavaScript as a property of the 'window' object.
    window.asObject().setProperty("program", new ProgramFunction());
  }
}
