/*
 * When a script context is created, this attaches getMchpUsbLastError to the page's window,
 * pointing at a new GetMchpUsbLastErrorFunction so scripts can query errors as a global function.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class GetMchpUsbLastErrorBinding extends ScriptContextAdapter {

	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("getMchpUsbLastError", new GetMchpUsbLastErrorFunction());
	}
}
