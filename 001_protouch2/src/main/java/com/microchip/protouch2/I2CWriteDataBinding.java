/*
 * At every script context creation, this sets window.I2CWriteData to a new I2CWriteDataFunction so
 * page scripts can issue I2C writes as a global call.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class I2CWriteDataBinding extends ScriptContextAdapter {
	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("I2CWriteData", new I2CWriteDataFunction());
	}
}
