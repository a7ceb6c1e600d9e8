// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

import java.util.LinkedHashMap;
import java.util.Map;

/** A page object, such as window, holding named properties. */
public class JSObject extends JSValue {
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	JSObject() {
		super(null);
	}

	public boolean setProperty(String name, Object value) {
		properties.put(name, value);
		return true;
	}

	Object getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public String getString() {
		return "[object Window]";
	}
}
