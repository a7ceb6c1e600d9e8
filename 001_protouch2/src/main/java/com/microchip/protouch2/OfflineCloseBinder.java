/*
 * Installs OfflineCloseFunction as window.offline_MchpUsbClose, letting page scripts call
 * HubService.offline_MchpUsbClose; the callback takes no arguments and always returns 0.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds OfflineCloseFunction
 * @see OfflineCloseFunction
 */
class OfflineCloseBinder extends ScriptContextAdapter {
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		  // The global window object is fetched again for each context, because each context has
		  // its own.
		  window.asObject().setProperty("offline_MchpUsbClose", new OfflineCloseFunction());
	  }
}
