// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

/** A Java function bound on the page's window; arguments arrive as JSValues. */
public interface BrowserFunction {
	JSValue invoke(JSValue... args);
}
