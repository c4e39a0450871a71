package com.fenbetix.app.mibbrowser;

/**
 * A flag the close and apply listeners read: tripped, they leave before their work. It follows
 * BasePanel's suppression flag.
 */
class FlowGuard {
	static boolean isTripped() {
		return BasePanel.isSuppressed();
	}
}
