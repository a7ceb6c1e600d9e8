// Stand-in for the embedded browser library (not available here): only what the program calls.
// It renders no HTML; it keeps the page's window object and runs the page's side of a call.
package com.teamdev.jxbrowser.chromium;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;

public class Browser {
	private static final Pattern CALL = Pattern.compile("(?s)\\s*(?:window\\.)?([\\w$.]+)\\s*\\((.*)\\)\\s*;?\\s*");

	private final Map<String, BrowserFunction> functions = new LinkedHashMap<String, BrowserFunction>();
	private final List<ScriptContextListener> listeners = new ArrayList<ScriptContextListener>();
	private DialogHandler dialogHandler;
	private JSObject window = new JSObject();
	private String url;

	public void registerFunction(String name, BrowserFunction function) {
		functions.put(name, function);
	}

	public void addScriptContextListener(ScriptContextListener listener) {
		listeners.add(listener);
	}

	public void setDialogHandler(DialogHandler dialogHandler) {
		this.dialogHandler = dialogHandler;
	}

	public String getURL() {
		return url;
	}

	/** Starts a new script context: a fresh window, the registered functions, then each listener in order. */
	public void loadURL(String url) {
		this.url = url;
		window = new JSObject();
		for (Map.Entry<String, BrowserFunction> function : functions.entrySet())
			window.setProperty(function.getKey(), function.getValue());
		ScriptContextEvent event = new ScriptContextEvent(this);
		for (ScriptContextListener listener : new ArrayList<ScriptContextListener>(listeners))
			listener.onScriptContextCreated(event);
	}

	/**
	 * Runs "window", a call "name(literal, ...)" of a window function, alert/confirm/prompt, or
	 * "anything.click()" on a file input, which returns the chosen path or null.
	 */
	public JSValue executeJavaScriptAndReturnValue(String script) {
		if (script.trim().equals("window"))
			return window;
		// In a browser click() returns undefined and the chooser opens on its own; here any script
		// ending in .click() asks the dialog handler at once and returns its first selected file.
		if (script.trim().replaceFirst(";$", "").endsWith(".click()"))
			return chooseFile();
		Matcher call = CALL.matcher(script);
		if (!call.matches())
			throw new IllegalArgumentException("The stand-in runs only calls such as name('a', 1, true): " + script);
		String name = call.group(1);
		Object[] args = parseArguments(call.group(2));
		Object function = window.getProperty(name);
		if (function == null)
			return dialog(name, args);
		Object result;
		if (function instanceof JSFunctionCallback) {
			result = ((JSFunctionCallback) function).invoke(args);
		} else {
			JSValue[] values = new JSValue[args.length];
			for (int i = 0; i < args.length; i++)
				values[i] = new JSValue(args[i]);
			result = function instanceof BrowserFunction ? ((BrowserFunction) function).invoke(values)
					: ((JSFunction) function).invoke(values);
		}
		return JSValue.create(result);
	}

	private JSValue chooseFile() {
		FileChooserParams params = new FileChooserParams(FileChooserMode.Open);
		if (dialogHandler != null && dialogHandler.onFileChooser(params) == CloseStatus.OK
				&& params.getSelectedFiles().length > 0)
			return new JSValue(params.getSelectedFiles()[0]);
		return new JSValue(null);
	}

	private JSValue dialog(String name, Object[] args) {
		String message = args.length > 0 ? new JSValue(args[0]).getString() : "";
		if (name.equals("alert")) {
			if (dialogHandler != null)
				dialogHandler.onAlert(new DialogParams(message));
			return new JSValue(null);
		}
		if (name.equals("confirm"))
			return new JSValue(dialogHandler != null
					&& dialogHandler.onConfirmation(new DialogParams(message)) == CloseStatus.OK);
		if (name.equals("prompt")) {
			PromptDialogParams params = new PromptDialogParams(message);
			boolean ok = dialogHandler != null && dialogHandler.onPrompt(params) == CloseStatus.OK;
			return new JSValue(ok ? params.getPromptText() : null);
		}
		throw new IllegalArgumentException(name + " is not a function");
	}

	/** Quoted strings, numbers, true, false and null, separated by commas. */
	private static Object[] parseArguments(String text) {
		List<Object> args = new ArrayList<Object>();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c) || c == ',') {
				i++;
			} else if (c == '\'' || c == '"') {
				StringBuilder value = new StringBuilder();
				for (i++; i < text.length() && text.charAt(i) != c; i++) {
					char next = text.charAt(i);
					if (next == '\\' && i + 1 < text.length()) {
						next = text.charAt(++i);
						next = next == 'n' ? '\n' : next == 't' ? '\t' : next;
					}
					value.append(next);
				}
				if (i >= text.length())
					throw new IllegalArgumentException("Unterminated string: " + text);
				args.add(value.toString());
				i++;
			} else {
				int end = text.indexOf(',', i);
				end = end < 0 ? text.length() : end;
				String word = text.substring(i, end).trim();
				i = end;
				if (word.equals("true") || word.equals("false"))
					args.add(Boolean.valueOf(word));
				else if (word.equals("null") || word.equals("undefined"))
					args.add(null);
				else
					args.add(Double.valueOf(word));
			}
		}
		return args.toArray();
	}
}
