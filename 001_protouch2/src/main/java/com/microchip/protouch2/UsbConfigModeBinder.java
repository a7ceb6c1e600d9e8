/*
 * Installs UsbConfigModeFunction as window.MchpUsbConfigMode; the page passes a decimal hub ID and
 * receives the hub's config state byte as unsigned hex text.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds UsbConfigModeFunction
 * @see UsbConfigModeFunction
 */

class UsbConfigModeBinder extends ScriptContextAdapter {
	
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		 // The result is a string, so page code that compares it with numbers must parse it first.
		 window.asObject().setProperty("MchpUsbConfigMode", new UsbConfigModeFunction());
	  }
}
