/*
 * Whenever the browser creates a script context, this installs registerOperation on the window
 * object, pointing at a new RegisterOperationFunction for page scripts.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class RegisterOperationBinding extends ScriptContextAdapter {

	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("registerOperation", new RegisterOperationFunction());
	}
}
