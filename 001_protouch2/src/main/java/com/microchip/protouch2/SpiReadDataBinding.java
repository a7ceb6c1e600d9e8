/*
 * Each time a script context is created, this puts SPIReadData on the page's window object, backed
 * by a new SpiReadDataFunction, so scripts can read over SPI.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class SpiReadDataBinding extends ScriptContextAdapter {
	@Override // SPI
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("SPIReadData", new SpiReadDataFunction());
	}
}
