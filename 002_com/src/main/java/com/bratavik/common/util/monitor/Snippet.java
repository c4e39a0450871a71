package com.bratavik.common.util.monitor;

import java.util.MissingResourceException;

import org.openide.util.NbBundle;

/**
 * Display texts of the monitors' names, parameters and messages.
 */
public final class Snippet {

	private Snippet() {
	}

	/**
	 * The text of key in this package's bundle; a key the bundle lacks, such as a metric or
	 * service name, is shown as it is.
	 */
	public static String getBundledString(String key) {
		try {
			return NbBundle.getMessage(Snippet.class, key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
