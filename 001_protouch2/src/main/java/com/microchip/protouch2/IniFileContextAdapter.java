/*
 * Binds window.IniFile, which resolves a path relative to the working directory and returns what
 * HubService.load reads from it, or null.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

import java.io.File;
import java.io.IOException;

class IniFileContextAdapter extends ScriptContextAdapter {

	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
		Browser browser = event.getBrowser();
	      JSValue window =
	        browser.executeJavaScriptAndReturnValue("window");
	      JSObject windowObject = window.asObject();
	      windowObject.setProperty("IniFile",
	        new JSFunctionCallback() {
	          public Object invoke(Object... args) {
	        	  String result=null;
					
	        	  String exePath = args[0].toString();
	        	  // The argument is appended to user.dir as it stands: with user.dir C:\app,
	        	  // "\a.ini" gives C:\app\a.ini, while "a.ini" gives C:\appa.ini.
	        	  exePath=System.getProperty("user.dir") + exePath;
					try {
						File baseDir = new File(System.getProperty("user.dir")).getCanonicalFile();
						File target = new File(exePath).getCanonicalFile();
						// Canonical paths resolve ".." segments, so a target whose canonical path
						// lies outside the working directory gets null and nothing is loaded.
						if (!target.toPath().startsWith(baseDir.toPath())) {
							return null;
						}
						result=HubService.load(exePath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					return result;
	          }
	        });
	}
}
