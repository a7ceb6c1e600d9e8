// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class PromptDialogParams extends DialogParams {
	private String promptText;

	public PromptDialogParams(String message) {
		super(message);
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	public String getPromptText() {
		return promptText;
	}
}
