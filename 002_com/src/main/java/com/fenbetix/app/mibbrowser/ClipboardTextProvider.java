package com.fenbetix.app.mibbrowser;

/**
 * Gives the text that CopyToClipboardListener copies.
 */
interface ClipboardTextProvider {
	String getText();
}
