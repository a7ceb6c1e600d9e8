/*
 * Installs RestoreFunction as window.restore; the page passes a decimal hub ID and an SKU name
 * string, and receives HubService.restore's boolean status.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds RestoreFunction
 * @see RestoreFunction
 */
class RestoreBinder extends ScriptContextAdapter {
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		 // setProperty puts the short name restore on window, so any existing page global with
		 // that name is replaced.
		 window.asObject().setProperty("restore", new RestoreFunction());
	  }
}
