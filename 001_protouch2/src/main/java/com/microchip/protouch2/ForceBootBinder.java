/*
 * Installs ForceBootFunction as window.ForceBootFromROM; the page passes a decimal hub ID and
 * receives HubService's boolean status.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds ForceBootFunction
 * @see ForceBootFunction
 */
class ForceBootBinder extends ScriptContextAdapter {
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		 // The hub ID is cast to a byte, so text like "255" becomes -1 before it reaches
		 // HubService.
		 window.asObject().setProperty("ForceBootFromROM", new ForceBootFunction());
	  }
}
