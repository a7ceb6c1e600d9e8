/*
 * Binds window.get_generic_spi_info so page script can fetch a hub's SPI information from
 * HubService.get_spi_info, log it, and receive it as one delimited string.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

class GenericSpiInfoContextAdapter extends ScriptContextAdapter {
	  public void onScriptContextCreated
	    (ScriptContextEvent event) {
	      Browser browser = event.getBrowser();
	      JSValue window =
	        browser.executeJavaScriptAndReturnValue("window");
	      JSObject windowObject = window.asObject();
	      windowObject.setProperty("get_generic_spi_info",
	        new JSFunctionCallback() {
	          public Object invoke(Object... args) {
	            byte hub_id =(byte) Integer.parseInt(args[0].toString());
	            String [] Info= HubService.get_spi_info(hub_id);
	            // If the first entry reports that generic SPI flash is unsupported, nothing is
	            // logged; otherwise every entry is logged.
	            for(int i=0;i<Info.length;i++){
	            	if(Info[0].equals("Generic SPI Flash Support=FALSE"))
	            	{
	            		break;
	            	}
	            	else
	            	{
	            		HubService.logger.info(Info[i]);
	            	}
	            }
	            
	            String s="";
				// Each entry is followed by "###", so {"A","B"} gives "A###B###" and an empty
				// array gives "".
				for(String data:Info){
					s=  s+ data+ "###";
				}
				return s;
	          }
	        });
	  }
	
}
