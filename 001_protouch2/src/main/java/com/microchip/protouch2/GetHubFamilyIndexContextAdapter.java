/*
 * Binds window.gethubfamilyIndex, which maps a hub family type to its family index through
 * HubService.gethubfamilyIndex. The type is parsed as an int and narrowed to a byte, and the byte
 * result is returned to the page.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class GetHubFamilyIndexContextAdapter extends ScriptContextAdapter {
	  public void onScriptContextCreated
	    (ScriptContextEvent event) {
	      Browser browser = event.getBrowser();
	      JSValue window =
	        browser.executeJavaScriptAndReturnValue("window");
	      JSObject windowObject = window.asObject();
	      windowObject.setProperty("gethubfamilyIndex",
	        new JSFunctionCallback() {
	          public Object invoke(Object... args) {
	        	// A value above 127 wraps when narrowed, so "200" becomes -56.
	        	byte hubfamilyType = (byte)Integer.parseInt(args[0].toString());
	            byte familyIndex=HubService.gethubfamilyIndex(hubfamilyType);
				return  familyIndex;
	          }
	        });
	  }
}
