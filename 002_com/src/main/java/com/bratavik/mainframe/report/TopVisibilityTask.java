/*
 * Shows or hides the top count field and resizes the frame to its new preferred size.
 */
package com.bratavik.mainframe.report;

/**
 * <p>Title: TopVisibilityTask</p>
 */
class TopVisibilityTask implements Runnable {

	final QuickReportFrame frame;

	final boolean visible;

	TopVisibilityTask(QuickReportFrame frame, boolean visible) {
		this.frame = frame;
		this.visible = visible;
	}

	@Override
	public void run() {
		frame._top.setVisible(visible);
		frame.setSize(frame.getPreferredSize());
	}
}
