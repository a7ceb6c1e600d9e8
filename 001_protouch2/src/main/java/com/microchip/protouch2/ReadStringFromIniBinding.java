/*
 * Each time a script context is created, this sets readStringfromINI on the window object to a new
 * ReadStringFromIniFunction so page scripts can call it.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class ReadStringFromIniBinding extends ScriptContextAdapter {

	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("readStringfromINI", new ReadStringFromIniFunction());
	}
}
