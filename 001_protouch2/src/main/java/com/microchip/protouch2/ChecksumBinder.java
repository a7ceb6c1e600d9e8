/*
 * Makes ChecksumFunction callable from page JavaScript as window.CalculateChecksum, installed
 * again each time the browser creates a new script context.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds ChecksumFunction
 * @see ChecksumFunction
 */

class ChecksumBinder extends ScriptContextAdapter {
	
	  /**
	   * Runs on each new context, since properties set on an earlier context's window do not carry
	   * over to a reloaded page.
	   */
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	    
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		 window.asObject().setProperty("CalculateChecksum", new ChecksumFunction());
	  }
}
