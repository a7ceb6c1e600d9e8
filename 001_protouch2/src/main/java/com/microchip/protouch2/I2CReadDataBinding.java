/*
 * Whenever a script context starts, this reads the window object and sets I2CReadData to a new
 * I2CReadDataFunction so page scripts can request I2C reads.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class I2CReadDataBinding extends ScriptContextAdapter {
	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("I2CReadData", new I2CReadDataFunction());
	}
}
