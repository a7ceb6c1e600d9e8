/*
 * Installs ProgramFirmwareMACAndSerialFunction as window.programFirmwareMACandSerial in every
 * newly created script context, using the global object obtained by evaluating "window", so page
 * scripts can start programming.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class ProgramFirmwareMACAndSerialBinding extends ScriptContextAdapter {
  public void onScriptContextCreated(ScriptContextEvent event) {
    Browser browser = event.getBrowser();
    JSValue window = browser.executeJavaScriptAndReturnValue("window");
    // Expose the callback to JavaScript as a property of the 'window' object.
    window.asObject().setProperty("programFirmwareMACandSerial", new ProgramFirmwareMACAndSerialFunction());
  }
}
