// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium.events;

public abstract class ScriptContextAdapter implements ScriptContextListener {
	@Override
	public void onScriptContextCreated(ScriptContextEvent event) {
	}
}
