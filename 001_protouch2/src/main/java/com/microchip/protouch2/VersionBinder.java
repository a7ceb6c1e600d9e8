/*
 * Installs VersionFunction as window.get_version, which takes no arguments and returns whatever
 * HubService.get_version yields.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

/**
 * Binds VersionFunction
 * @see VersionFunction
 */
class VersionBinder extends ScriptContextAdapter {
	  /**
	   * Runs for each new script context, so a reloaded page gets the function again.
	   */
	  public void onScriptContextCreated(ScriptContextEvent event) {
	     Browser browser = event.getBrowser();
	     JSValue window = browser.executeJavaScriptAndReturnValue("window");
		 window.asObject().setProperty("get_version", new VersionFunction());
	  }
}
