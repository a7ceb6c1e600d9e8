// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

public enum CloseStatus {
	OK, CANCEL
}
