// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class JSNumber extends JSValue {
	JSNumber(double value) {
		super(value);
	}

	public double toDouble() {
		return getNumber();
	}
}
