/*
 * Timer task that slides the tips dialog upward one pixel per run until it reaches its stop
 * position. On the run where the dialog has arrived, it holds it for three seconds, then cancels
 * the timer and disposes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Timer;
import java.util.TimerTask;

/**
 * TrapTipsTask shows tips dialog for certain time
 */
public class TrapTipsTask extends TimerTask
{
	private TimerDialog _trapTipsWindow;
	private Timer _timer;

	public TrapTipsTask(Timer timer, TimerDialog trapTipsWindow)
	{
		_timer = timer;
		_trapTipsWindow = trapTipsWindow;
		_trapTipsWindow.setTimer(_timer);
	}

	public void run()
	{
		boolean isDemo = Features.isDemo();
		_trapTipsWindow.setLocation(_trapTipsWindow.getPosX(), _trapTipsWindow.getStartYPosition());
		boolean isDemo2 = isDemo;
		// A lower Y is higher on screen, so start Y is lowered by one on each run until it reaches
		// stop Y.
		if (_trapTipsWindow.getStartYPosition() > _trapTipsWindow.getStopYPosition()) {
			_trapTipsWindow.setStartYPosition(_trapTipsWindow.getStartYPosition() - 1);
			if(!isDemo2) return;
		}
		try{
			// Sleeping here blocks the timer's thread, so no other task on this timer runs during
			// the pause.
			Thread.sleep(3000);
		}catch (Exception ignore) { ignore.printStackTrace(); }
		_timer.cancel();
		_trapTipsWindow.dispose();
	}
}
