// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class DialogParams {
	private final String message;

	public DialogParams(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
