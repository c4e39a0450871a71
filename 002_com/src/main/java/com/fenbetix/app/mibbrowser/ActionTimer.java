package com.fenbetix.app.mibbrowser;

import javax.swing.Timer;

/**
 * Scrolls a MenuScroller by increment items every delay milliseconds while it runs.
 */
class ActionTimer extends Timer {
	ActionTimer(MenuScroller scroller, int increment, int delay) {
		super(delay, new ActionTimerListener(scroller, increment));
	}
}
