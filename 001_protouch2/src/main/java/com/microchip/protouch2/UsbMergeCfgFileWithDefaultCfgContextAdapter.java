/*
 * Binds window.UsbMergeCfgFilewithDefaultCfg, which merges the saved merge files together with the
 * current cfg file. When the first argument is non-null, the merged result is written back over
 * that same cfg file.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class UsbMergeCfgFileWithDefaultCfgContextAdapter extends ScriptContextAdapter {
	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		 Browser browser = event.getBrowser();
	      JSValue window =
	        browser.executeJavaScriptAndReturnValue("window");
	      JSObject windowObject = window.asObject();
	      windowObject.setProperty("UsbMergeCfgFilewithDefaultCfg",
	        new JSFunctionCallback() {
	          public Object invoke(Object... args) {
	        	  boolean result=false;
	        	  String OutputFile = args[0] == null ? null : args[0].toString();
	        	  int bisOPT=Integer.parseInt(args[1].toString());
	        	  // Inputs are joined with ";;;", so "a.cfg" and "C:\x\hub.cfg" give
	        	  // "a.cfg;;;C:\x\hub.cfg".
	        	  String InputFile=Protouch2.getSaveMergeConfigurationFiles()+";;;"+Protouch2.getcfgFile();
	        	  if(OutputFile !=(null)){
	        	       result=HubService.UsbMergeCfgFile(InputFile,Protouch2.getcfgFile(),bisOPT);
	        	  }
	        	  else{
	        		  result=HubService.UsbMergeCfgFile(InputFile,null,bisOPT);

	        	  } 
	        	  // This runs after either branch, whatever the merge returned.
	        	  Protouch2.setSaveMergeConfigurationFiles();
				return result;
	        	  }
	        });
	}

}
