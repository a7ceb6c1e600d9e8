// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium.swing;

import java.awt.Component;

import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogHandler;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.FileChooserParams;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;

/** Plain defaults: alerts are dropped, everything else is cancelled. The program overrides each. */
public class DefaultDialogHandler implements DialogHandler {
	protected final Component component;

	public DefaultDialogHandler(Component component) {
		this.component = component;
	}

	public void onAlert(DialogParams params) {
	}

	public CloseStatus onConfirmation(DialogParams params) {
		return CloseStatus.CANCEL;
	}

	public CloseStatus onPrompt(PromptDialogParams params) {
		return CloseStatus.CANCEL;
	}

	public CloseStatus onFileChooser(FileChooserParams params) {
		return CloseStatus.CANCEL;
	}
}
