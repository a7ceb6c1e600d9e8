/*
 * On every new script context, this binds refresh on the page's window object to a new
 * RefreshFunction, so scripts can trigger a refresh as a global call.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class RefreshBinding extends ScriptContextAdapter {
	
	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("refresh", new RefreshFunction());
	}
}
