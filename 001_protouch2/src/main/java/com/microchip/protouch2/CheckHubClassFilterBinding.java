/*
 * Each time the browser creates a new script context, this looks up the page's window object and
 * sets CheckHubClassFilter on it to a new CheckHubClassFilterFunction, so page scripts can call it
 * as a global function.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class CheckHubClassFilterBinding extends ScriptContextAdapter {

	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("CheckHubClassFilter", new CheckHubClassFilterFunction());
	}
}
