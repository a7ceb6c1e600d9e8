/*
 * Registers program_spi_and_config on the page's window each time a script context is created, so
 * page scripts can call a fresh ProgramSpiAndConfigFunction, which keeps no fields between calls.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class ProgramSpiAndConfigBinding extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
    Browser browser = event.getBrowser();
    JSValue window = browser.executeJavaScriptAndReturnValue("window");
    // Expose the callback to JavaScript as a property of the 'window' object.
    window.asObject().setProperty("program_spi_and_config", new ProgramSpiAndConfigFunction());
  }
}
