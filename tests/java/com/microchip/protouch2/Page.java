package com.microchip.protouch2;

import java.awt.Window;
import java.io.File;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.teamdev.jxbrowser.chromium.JSValue;

/**
 * Test support shared by the parts (each compiles it against its own Protouch2): starts the
 * program once as its main does, makes the page's calls through the browser, and answers the
 * program's Swing dialogs as a person would.
 */
final class Page {
	private static boolean started;
	private static final java.util.Set<Window> answered = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Window, Boolean>());

	private Page() {
	}

	static synchronized void start() {
		if (!started) {
			try {
				Protouch2.main(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			started = true;
		}
	}

	/** Makes one call as the page does, e.g. call("getWidgetValue('0','0','VID')"). */
	static JSValue call(String script) {
		start();
		return Protouch2.browser.executeJavaScriptAndReturnValue(script);
	}

	static String text(String script) {
		return call(script).getString();
	}

	/** Answers the next dialog the program shows: the action gets its option pane or file chooser. */
	static <T extends JComponent> void answer(Class<T> kind, Consumer<T> action) {
		Thread answering = new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing() && !answered.contains(window)) {
						T component = find(kind, ((JDialog) window).getContentPane());
						if (component != null) {
							answered.add(window);
							SwingUtilities.invokeLater(() -> action.accept(component));
							return;
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answering.setDaemon(true);
		answering.start();
	}

	/** Picks the file in the next file chooser, after setFileType(type, mode) as the page does it. */
	static String choose(String type, int mode, File file) {
		call("setFileType('" + type + "', " + mode + ")");
		answer(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		return text("document.getElementById('file').click()");
	}

	/** Closes the next option pane with the given option and, for a prompt, the typed text. */
	static void reply(int option, String input) {
		answer(JOptionPane.class, pane -> {
			if (input != null)
				pane.setInputValue(input);
			pane.setValue(option);
		});
	}

	/** Closes the program's window as a person would, without ending the test run. */
	static void closeWindow() {
		for (java.awt.Frame frame : java.awt.Frame.getFrames())
			for (java.awt.event.WindowListener listener : frame.getWindowListeners())
				listener.windowClosing(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
	}

	/** A file in the folder with the given bytes. */
	static File file(File folder, String name, byte[] bytes) {
		try {
			return java.nio.file.Files.write(new File(folder, name).toPath(), bytes).toFile();
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	static File textFile(File folder, String name, String content) {
		return file(folder, name, content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	/** size bytes of a fixed pattern, for files to program and compare. */
	static byte[] bytes(int size) {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++)
			bytes[i] = (byte) (i * 7);
		return bytes;
	}

	static String read(File file) {
		try {
			return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private static <T> T find(Class<T> kind, java.awt.Container container) {
		for (java.awt.Component component : container.getComponents()) {
			if (kind.isInstance(component))
				return kind.cast(component);
			if (component instanceof java.awt.Container) {
				T found = find(kind, (java.awt.Container) component);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
