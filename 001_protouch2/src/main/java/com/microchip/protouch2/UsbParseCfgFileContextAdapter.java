/*
 * Binds window.UsbParseCfgFile, which parses the file named by Protouch2.getParseFileName() with
 * HubService.UsbParseCfgFile. It logs each returned entry and returns all of them to the page as
 * one string.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class UsbParseCfgFileContextAdapter extends ScriptContextAdapter{

	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		  Browser browser = event.getBrowser();
	      JSValue window =
	        browser.executeJavaScriptAndReturnValue("window");
	      JSObject windowObject = window.asObject();
	      windowObject.setProperty("UsbParseCfgFile",
	        new JSFunctionCallback() {
	          public Object invoke(Object... args) {
	        	  String OutputFile = args[0].toString();
	        	  HubService.logger.info("Parsing file:" +Protouch2.getParseFileName());
	        	  String [] cfgidata ;
	        	  String cfgi="";
	        	  // An empty first argument passes "" as the save name; any other value uses
	        	  // Protouch2.getParseSaveFileName(), so the argument's own text is never used.
	        	  if(OutputFile.contentEquals("")){
	        		  cfgidata=HubService.UsbParseCfgFile(Protouch2.getParseFileName(),"");
	        		  for(String data:cfgidata){
	      	        		// Each entry is followed by a space, so {"a","b"} gives "a b ".
	      	        		cfgi=cfgi+data+" ";
	      	        		HubService.logger.info(data);
	      	          }
	        		return cfgi; 
	        	  }
	        			  else{
	      	        		cfgidata=HubService.UsbParseCfgFile(Protouch2.getParseFileName(),Protouch2.getParseSaveFileName());
	      	        		for(String data:cfgidata){
	      	          	        cfgi=cfgi+data+" ";
	      	              	HubService.logger.info(data);
	      	        	}
	        		  return cfgi;
	        	  } }
	        });			
		}
}
