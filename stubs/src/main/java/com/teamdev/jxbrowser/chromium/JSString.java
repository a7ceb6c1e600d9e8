// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class JSString extends JSValue {
	JSString(String value) {
		super(value);
	}

	/** The string read as a number and cut to an int, as the page's "3" or "3.0" gives 3. */
	public int toInteger() {
		return (int) Double.parseDouble(getString().trim());
	}
}
