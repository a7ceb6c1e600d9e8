// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

/** Receives the page's alert, confirm and prompt calls and its file-input clicks. */
public interface DialogHandler {
	void onAlert(DialogParams params);

	CloseStatus onConfirmation(DialogParams params);

	CloseStatus onPrompt(PromptDialogParams params);

	CloseStatus onFileChooser(FileChooserParams params);
}
