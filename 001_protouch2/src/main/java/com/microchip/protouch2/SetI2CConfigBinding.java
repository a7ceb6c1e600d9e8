/*
 * On creation of each script context, this fetches the window object and sets setI2C_Config to a
 * new SetI2CConfigFunction, so pages can configure I2C through a global call.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class SetI2CConfigBinding extends ScriptContextAdapter { // I2C
	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("setI2C_Config", new SetI2CConfigFunction());
	}
}
