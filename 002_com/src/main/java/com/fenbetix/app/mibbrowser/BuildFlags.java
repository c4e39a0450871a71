/*
 * Constant edition switches; this build sets only IS_PROF to true.
 */
package com.fenbetix.app.mibbrowser;

/**
 * Build flags.
 */
class BuildFlags {
	public static final boolean IS_PROF = true;
	public static final boolean IS_STANDALONE = false;
	public static final boolean IS_ENTERPRISE = false;
}
