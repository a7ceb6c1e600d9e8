/*
 * On each script context creation, this binds hub_transfer_redirect_command on the window object
 * to a new HubTransferRedirectCommandFunction, which makes the command callable from page scripts
 * after every page load.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class HubTransferRedirectCommandBinding extends ScriptContextAdapter {

	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
		JSValue window = browser.executeJavaScriptAndReturnValue("window");
		window.asObject().setProperty("hub_transfer_redirect_command", new HubTransferRedirectCommandFunction());
	}
}
