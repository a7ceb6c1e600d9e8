/*
 * Installs CloseAllHubsFunction as window.MchpUsbCloseAllHubs, so page scripts can trigger
 * HubService.MchpUsbCloseAllHubs without passing any arguments.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds CloseAllHubsFunction
 * @see CloseAllHubsFunction
 */

class CloseAllHubsBinder extends ScriptContextAdapter {
	
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		 // The callback always returns 0 to the script, so the page gets no close status back from
		 // this call.
		 window.asObject().setProperty("MchpUsbCloseAllHubs", new CloseAllHubsFunction());
	  }
}
