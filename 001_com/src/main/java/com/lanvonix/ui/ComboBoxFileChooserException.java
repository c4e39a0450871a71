/*
 * Checked exception whose message says why a typed path list was rejected.
 */
package com.lanvonix.ui;

public class ComboBoxFileChooserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ComboBoxFileChooserException(String message) {
		super(message);
	}
}
