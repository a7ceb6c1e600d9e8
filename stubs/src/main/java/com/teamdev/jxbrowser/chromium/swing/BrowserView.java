// Stand-in for the embedded browser library (not available here): only what the program calls.
// In place of the rendered page it shows the loaded URL, a one-line field whose call runs through
// the browser (as the page would make it), and the last result.
package com.teamdev.jxbrowser.chromium.swing;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

public class BrowserView extends JPanel {
	private static final long serialVersionUID = 1L;

	public BrowserView(final Browser browser) {
		super(new BorderLayout());
		final JLabel url = new JLabel("No page loaded");
		final JTextField call = new JTextField();
		final JTextArea result = new JTextArea();
		result.setEditable(false);
		call.setToolTipText("A call as the page makes it, e.g. getHubList(); Enter runs it");
		browser.addScriptContextListener(new ScriptContextAdapter() {
			@Override
			public void onScriptContextCreated(ScriptContextEvent event) {
				url.setText("Page: " + browser.getURL());
			}
		});
		call.addActionListener(event -> {
			try {
				result.setText(call.getText() + "\n= " + browser.executeJavaScriptAndReturnValue(call.getText()));
			} catch (RuntimeException e) {
				result.setText(call.getText() + "\nError: " + e);
			}
		});
		JPanel top = new JPanel(new BorderLayout());
		top.add(url, BorderLayout.NORTH);
		top.add(call, BorderLayout.SOUTH);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(result), BorderLayout.CENTER);
	}
}
