package com.fenbetix.app.mibbrowser;

/**
 * Flags read by the browser's code paths. isFullVersion, isDemo and isRestricted tell the edition
 * and come from the licence state (LicenseManager); the others are fixed flags that keep the full
 * code paths the call sites describe.
 */
public class Features {

	public static boolean isSuppressed() {
		return BasePanel.isSuppressed();
	}

	public static boolean isNotSuppressed() {
		return BasePanel.isNotSuppressed();
	}

	public static boolean isEnabled() {
		return true;
	}

	public static boolean isDisabled() {
		return false;
	}

	/** True only while a valid licence file is installed. */
	public static boolean isFullVersion() {
		return LicenseManager.isLicensed();
	}

	public static boolean isDemo() {
		return !isFullVersion();
	}

	public static boolean isRestricted() {
		return !isFullVersion();
	}
}
