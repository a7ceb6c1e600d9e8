/*
 * Installs CloseDeviceFunction as window.close_device; page scripts pass a decimal hub ID, which
 * is narrowed to a byte before HubService.close_device runs.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds CloseDeviceFunction
 * @see CloseDeviceFunction
 */
class CloseDeviceBinder extends ScriptContextAdapter {
	
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		 // JavaScript property names are case-sensitive, so page code must call close_device
		 // exactly as spelled here.
		 window.asObject().setProperty("close_device", new CloseDeviceFunction());
	  }
}
