// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium.events;

public interface ScriptContextListener {
	void onScriptContextCreated(ScriptContextEvent event);
}
