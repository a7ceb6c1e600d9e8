/*
 * For each created script context, this attaches OfflineregisterOperation to the page's window,
 * backed by a new OfflineRegisterOperationFunction, so scripts can call it after every load.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class OfflineRegisterOperationBinding extends ScriptContextAdapter {

	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("OfflineregisterOperation", new OfflineRegisterOperationFunction());
	}
}
