// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

import java.lang.reflect.Array;

/** A page value: a String, Double, Boolean, JSObject, null, or a Java object handed back by a function. */
public class JSValue {
	final Object value;

	JSValue(Object value) {
		this.value = value;
	}

	public static JSValue create(String value) {
		return new JSValue(value);
	}

	public static JSValue create(boolean value) {
		return new JSValue(value);
	}

	public static JSValue create(double value) {
		return new JSValue(value);
	}

	public static JSValue create(Object value) {
		return value instanceof JSValue ? (JSValue) value : new JSValue(value);
	}

	/** The value as JavaScript would print it: whole numbers without ".0", arrays joined by commas. */
	public String getString() {
		if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite())
			return Long.toString(((Double) value).longValue());
		if (value != null && value.getClass().isArray()) {
			StringBuilder joined = new StringBuilder();
			for (int i = 0; i < Array.getLength(value); i++)
				joined.append(i == 0 ? "" : ",").append(Array.get(value, i));
			return joined.toString();
		}
		return value == null ? null : String.valueOf(value);
	}

	public String getStringValue() {
		return getString();
	}

	public double getNumber() {
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		if (value instanceof Boolean)
			return (Boolean) value ? 1 : 0;
		return Double.parseDouble(getString().trim());
	}

	public boolean getBoolean() {
		if (value instanceof Number)
			return ((Number) value).doubleValue() != 0;
		return value != null && Boolean.parseBoolean(getString());
	}

	public JSObject asObject() {
		if (this instanceof JSObject)
			return (JSObject) this;
		throw new IllegalStateException("The value is not an object: " + this);
	}

	public JSString asString() {
		return new JSString(getString());
	}

	public JSNumber asNumber() {
		return new JSNumber(getNumber());
	}

	@Override
	public String toString() {
		return String.valueOf(getString());
	}
}
