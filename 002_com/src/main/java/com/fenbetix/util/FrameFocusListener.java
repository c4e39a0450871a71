package com.fenbetix.util;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

/**
 * Frame focus listener. If the frame loses focus within 100 ms of gaining it,
 * the frame is brought to the front again. The listener removes itself after
 * the first loss of focus.
 */
class FrameFocusListener implements WindowFocusListener
{

	/**
	 * Time in milliseconds when focus was last gained and when it was lost.
	 */
	long start, end;

	final JFrame frame;

	final TabPane tabPane;

	FrameFocusListener(final TabPane tabPane, final JFrame frame)
	{
		this.tabPane = tabPane;
		this.frame = frame;
	}

	@Override
	public void windowGainedFocus(WindowEvent e)
	{
		start = System.currentTimeMillis();

	}

	@Override
	public void windowLostFocus(WindowEvent e)
	{
		end = System.currentTimeMillis();

		// A loss of focus less than 100 ms after gaining it brings the frame back to the front.
		if ((end - start) < 100)
		{
			frame.toFront();
		}

		// Runs only once, since the listener removes itself on the first loss of focus.
		frame.removeWindowFocusListener(this);
	}
}
