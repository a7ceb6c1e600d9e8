// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

/** A Java function set as a window property; arguments arrive as JSValues. */
public interface JSFunction {
	Object invoke(JSValue... args);
}
