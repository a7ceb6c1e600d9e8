/*
 * Binds window.UsbMergeCfgFile, which merges the configuration files Protouch2 holds through
 * HubService.UsbMergeCfgFile and returns its boolean. The first argument is only tested for null:
 * a non-null value saves to Protouch2's save path, and null passes null as the output.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class UsbMergeCfgFileContextAdapter extends ScriptContextAdapter {

	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		 Browser browser = event.getBrowser();
	      JSValue window =
	        browser.executeJavaScriptAndReturnValue("window");
	      JSObject windowObject = window.asObject();
	      windowObject.setProperty("UsbMergeCfgFile",
	        new JSFunctionCallback() {
	          public Object invoke(Object... args) {
	        	  boolean result=false;
	        	  String OutputFile = args[0] == null ? null : args[0].toString();
	        	  // The second argument must be an integer string; it is passed through unchanged
	        	  // as bisOPT.
	        	  int bisOPT=Integer.parseInt(args[1].toString());
	        	  if(OutputFile !=(null)){
	        	       result=HubService.UsbMergeCfgFile(Protouch2.getMergeConfigurationFiles(),Protouch2.getSaveMergeConfigurationFile(),bisOPT);
	        	  }
	        	  else{
	        		  result=HubService.UsbMergeCfgFile(Protouch2.getMergeConfigurationFiles(),null,bisOPT);

	        	  }    
				return result;
	        	  }
	        });
		
	}

}
