/*
 * Adds a window.dumpMemory function to page JavaScript each time a script context is created. The
 * function turns its four arguments into one HubService.dumpMemory call and returns that call's
 * boolean to the page. The output path comes from Protouch2, not from the fourth argument, which
 * is only tested for null.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class DumpMemoryContextAdapter extends ScriptContextAdapter {
	  public void onScriptContextCreated
	    (ScriptContextEvent event) {
	    	  Browser browser = event.getBrowser();
		      JSValue window =
		        browser.executeJavaScriptAndReturnValue("window");
		      JSObject windowObject = window.asObject();
		      windowObject.setProperty("dumpMemory",
		        new JSFunctionCallback() {
		          public Object invoke(Object... args) {
		        	  boolean result = false;
						// The hub id is parsed as an int and then narrowed to a byte, so "300"
						// becomes 44.
						byte hub_id=(byte)Integer.parseInt(args[0].toString());//Hub Id
						// Size is parsed through Double so that a JavaScript number such as
						// "4096.0" is accepted; the cast truncates, so 4096.7 becomes 4096.
						int size=(int)Double.parseDouble(args[1].toString());//Size of the Memory
						boolean isOTP=Boolean.parseBoolean(args[2].toString());//Flag for Memory type SPI/OTP
		        	  String OutputFileName = args[3] == null ? null : args[3].toString();
		        	if(OutputFileName != null){
		        		// OTP dumps use the OTP dump file and pass false as the last flag, while
		        		// SPI dumps pass HubService.IsPseduoOTP.
		        		if(isOTP){
		        	       result=HubService.dumpMemory(hub_id,size,isOTP,Protouch2.getOtpDumpFile(),false);
		        		}
		        		else{
		        		      result=HubService.dumpMemory(hub_id,size,isOTP,Protouch2.getSpiDumpFile(),HubService.IsPseduoOTP);
		        		}
		        		
		        	}
		        	else{
		        		result=HubService.dumpMemory(hub_id,size,isOTP,"",HubService.IsPseduoOTP);

		        	}  
		        	
				return result;
			
		          }
			
		        });
		
	    }
}
