/*
 * Binds a new ProgramJsonFunction to window.program_json each time a script context is created, so
 * every page load gets its own instance.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class ProgramJsonContextAdapter extends ScriptContextAdapter {
  public void onScriptContextCreated
    (ScriptContextEvent event) {
      Browser browser = event.getBrowser();
      JSValue window =
        browser.executeJavaScriptAndReturnValue("window");
      JSObject windowObject = window.asObject();
      windowObject.setProperty("program_json", new ProgramJsonFunction());
    
  }
  
}
