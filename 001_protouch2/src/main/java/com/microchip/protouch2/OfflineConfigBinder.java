/*
 * Installs SetOfflineConfigurationFunction as window.setOfflineConfiguration each time a script
 * context is created; the similarly named OfflineConfigFunction is not the class bound here.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds SetOfflineConfigurationFunction, the offline configuration writer
 * @see SetOfflineConfigurationFunction
 */

class OfflineConfigBinder extends ScriptContextAdapter {
	
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		 // Page scripts call setOfflineConfiguration and receive whatever that function's invoke
		 // returns.
		 window.asObject().setProperty("setOfflineConfiguration", new SetOfflineConfigurationFunction());
	  }
}
