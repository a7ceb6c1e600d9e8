/*
 * Installs OfflineSelectMemoryFunction as window.OfflineSelectDeviceMemory; page scripts pass a
 * decimal hub ID and a memory name string on to HubService.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Only script contexts created after this listener is registered get the global.
 */
class OfflineSelectMemoryBinder extends ScriptContextAdapter {
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		 window.asObject().setProperty("OfflineSelectDeviceMemory", new OfflineSelectMemoryFunction());
	  }
}
