// Stand-in for the embedded browser library (not available here): only what the program calls.
package com.teamdev.jxbrowser.chromium;

public class FileChooserParams {
	private final FileChooserMode mode;
	private String[] selectedFiles = new String[0];

	public FileChooserParams(FileChooserMode mode) {
		this.mode = mode;
	}

	public FileChooserMode getMode() {
		return mode;
	}

	public void setSelectedFiles(String... selectedFiles) {
		this.selectedFiles = selectedFiles;
	}

	public String[] getSelectedFiles() {
		return selectedFiles;
	}
}
