/*
 * Binds window.overrideDefaultOfflineConfig, which parses a hub family index from the first
 * argument. It passes that index, together with Protouch2's load configuration file path, to
 * HubService.overrideDefaultOfflineConfig and returns the result to the page unchanged.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class OverrideDefaultOfflineConfigContextAdapter extends ScriptContextAdapter {
	  public void onScriptContextCreated
	    (ScriptContextEvent event) {
	      Browser browser = event.getBrowser();
	      JSValue window =
	        browser.executeJavaScriptAndReturnValue("window");
	      JSObject windowObject = window.asObject();
	      windowObject.setProperty("overrideDefaultOfflineConfig",
	        new JSFunctionCallback() {
	          public Object invoke(Object... args) {
	        	  // The argument must be an integer string; parseInt throws on "1.0".
	        	  int hub_family_index=Integer.parseInt(args[0].toString());
	        	 return HubService.overrideDefaultOfflineConfig(hub_family_index,Protouch2.getLoadConfigurationFile());
	            
	          }
	        });
	    }
}
