package com.bratavik.mainframe.report;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * <p>Title: ReportFrameWindowListener</p>
 */
class ReportFrameWindowListener extends WindowAdapter {

	/**
	 * The frame to dispose when its window closes.
	 */
	final QuickReportFrame frame;

	ReportFrameWindowListener(QuickReportFrame frame) {
		super();
		this.frame = frame;
	}

	/**
	 * Disposes the frame and marks it as no longer open.
	 *
	 * @param e WindowEvent
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// Must match the "cancel" path so isExist() reports the frame as closed.
		frame.dispose();
		QuickReportFrame._isExist = false;
	}
}
