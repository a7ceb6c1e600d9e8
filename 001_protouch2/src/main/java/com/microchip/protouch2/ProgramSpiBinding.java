package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class ProgramSpiBinding extends ScriptContextAdapter {
  /**
   * Each new script context starts empty, so window.program_spi is attached again after every page
   * load or reload.
   */
  public void onScriptContextCreated(ScriptContextEvent event) {
    Browser browser = event.getBrowser();
    JSValue window = browser.executeJavaScriptAndReturnValue("window");
    // Expose the callback to JavaScript as a property of the 'window' object.
    window.asObject().setProperty("program_spi", new ProgramSpiFunction());
  }
}
