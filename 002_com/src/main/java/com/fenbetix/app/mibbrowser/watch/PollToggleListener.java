/*
 * Handles the Poll toggle button, which starts and stops periodic polling of the watch table.
 * Turning it on opens the settings dialog and checks the interval against a minimum that grows
 * with the row count. It then schedules a WatchTask on a Timer, first run at once and then every
 * interval. An optional second Timer stops polling after a set number of minutes. Turning the
 * button off, or the stop timer firing, cancels both timers and restores the button. Both timers
 * are static, so they are shared by all instances.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;
import com.belvario.ToolBarToggleButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 *
 * The ActionListener for the toolbar and menu <Poll> buttons.
 *
 */

public class PollToggleListener implements ActionListener
{
	private WatchPanel _panel;
	/**
	 * Static, so closeTimer on any instance cancels whatever timers were last started.
	 */
	private static Timer _timer;
	private static Timer _stopTimer;

	/**
	 * Constructor for a toggle listener.
	 *
	 * @param panel
	 *            -- The WatchPanel that is the parent.
	 */
	public PollToggleListener(WatchPanel panel)
	{
		_panel = panel;
	}

	/**
	 * The behavior when the <Poll> button is toggled
         * @param ae an ActionEvent
	 */
	public void actionPerformed(ActionEvent ae)
	{
		WatchPollSettingsDialog intervalDialog;
		ToolBarToggleButton source = (ToolBarToggleButton) ae.getSource();
		// The false branch starts polling; the else branch stops it.
		if (!source.getState()) // State button shows inverse of toggle.
		{

			intervalDialog = new WatchPollSettingsDialog(AppContext.getFrame(), true);

			SwingUtils.centerOnScreen(intervalDialog);

			intervalDialog.setVisible(true);
			boolean needSaveResultToCSV = intervalDialog.isNeedSaveResultToCSV();
			// The user's choices are read from the dialog as soon as setVisible returns.
			String watchResultSaveDirectoryPath = intervalDialog.getResultSaveDirectoryPath();

			String interval = intervalDialog.getPollInterval();

			// This value is never used as it stands, because every path either parses the interval
			// or returns.
			int val = 10;
			try
			{
				if (interval == null)
				{ // no item is selected
					// setState(true) puts the button back in its off look, so each early return
					// below leaves polling stopped.
					source.setState(true);
					return;
				}
				val = Integer.parseInt(interval);
				// warn users
				int rowCount = _panel._watchTable.getRowCount();
				// The recommended minimum in seconds grows with the row count: 8 rows give 10, 30
				// rows give 30, 120 rows give 120, and 201 rows give 240.
				int interval_should = 10;
				if (rowCount > 200)
				{
					interval_should = 240;
				}
				else if (rowCount > 100)
				{
					interval_should = 120;
				}
				else if (rowCount > 50)
				{
					interval_should = 60;
				}
				else if (rowCount > 25)
				{
					interval_should = 30;
				}
				else if (rowCount > 10)
				{
					interval_should = 15;
				}
				else
				{
					interval_should = 10;
				}

				// Values below 5 are refused outright, and the recommendation is put into the
				// message.
				if (val < 5)
				{
					JOptionPane
							.showMessageDialog(
									AppContext.getFrame(),
									MibBrowserUtil
											.getString(
													"msgIntervalInvalidNumber", //$NON-NLS-1$
													"Interval value is too small. It must be greater than 5. It is recommended to use a value greater than " + interval_should), //$NON-NLS-1$
									"Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
					source.setState(true);
					return;
				}
				// From 5 up to the recommendation, the user must confirm. Only a No answer
				// cancels; closing the dialog returns CLOSED_OPTION, so polling goes ahead.
				if (val < interval_should && JOptionPane.showConfirmDialog(AppContext.getFrame(),
						"Interval value is too small. It's recommended to be greater than " + interval_should //$NON-NLS-1$
								+ ". Use your value anyway?", "Information", JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
						JOptionPane.INFORMATION_MESSAGE) == JOptionPane.NO_OPTION)
				{
					source.setState(true);
					return;
				}

			}
			catch (NumberFormatException nfe)
			{
				// Integer.parseInt lands here on text that is not an integer, such as 10.5, an
				// empty string or surrounding spaces.
				JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString(
						"msgIntervalInvalidNumber", "Invalid value.\nIt must be a positive number."), "Error", //$NON-NLS-1$ //$NON-NLS-2$
						JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				source.setState(true);
				return;
			}

			if (val <= 0)
			{
				JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString(
						"msgIntervalInvalidNumber", //$NON-NLS-1$
						"Invalid value.\nIt must be a positive number."), "Error", //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				source.setState(true);
				return;
			}

			// Timer runs its tasks on its own background thread. schedule with delay 0 runs
			// WatchTask at once and then at a fixed delay of val seconds, converted to
			// milliseconds, so a slow run pushes the later runs back.
			_timer = new Timer();
			WatchTask task = new WatchTask(WatchPanel.getInstance());

			// The CSV directory is set on the task only when saving was chosen and the path is not
			// blank.
			if (needSaveResultToCSV && watchResultSaveDirectoryPath != null
					&& watchResultSaveDirectoryPath.trim().length() > 0)
			{
				task.setWatchResultSaveDirectoryPath(watchResultSaveDirectoryPath);
			}

			_timer.schedule(task, 0, AlarmConverter.convertSecondsToMilliseconds(val));

			int minutes = intervalDialog.getDurationMinutes();
			// A duration of 0 or less polls until the button is toggled off.
			if (minutes > 0)
			{
				_stopTimer = new Timer();
				// A one-shot timer that fires once after the chosen minutes.
				_stopTimer.schedule(new StopPollTask(this, source), AlarmConverter.convertMinutesToMillseconds(minutes));
			}

			// The label repeats the interval text as typed, for example "Poll every 30 seconds",
			// and the button is widened to fit it.
			source.setText(MibBrowserUtil.getString("msgPollEvery", "Poll every") + " " + interval + " " //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-1$
					+ MibBrowserUtil.getString("second", "seconds")); //$NON-NLS-1$ //$NON-NLS-2$
			source.setMaximumSize(new Dimension(150, source.getHeight()));

		}
		else
		{
			resetButton(source);
		}
	}

	/**
	 * Touches Swing components, so it runs on the event thread: called directly from
	 * actionPerformed, or posted through invokeLater by StopPollTask.
	 */
	private void resetButton(ToolBarToggleButton source)
	{
		WatchPanel.getWatchTable().getTableHeader().setReorderingAllowed(true); // Set
		// the
		// reordering
		// capability.
		closeTimer();
		source.setText(MibBrowserUtil.getString("Poll")); //$NON-NLS-1$
		source.setMaximumSize(new Dimension(70, 25));
		source.setState(true); // Gets inverted, so "true" means "false".

	}

	/** Ends polling when the chosen duration is over. */
	static class StopPollTask extends TimerTask
	{
		final PollToggleListener listener;
		final ToolBarToggleButton source;

		StopPollTask(PollToggleListener listener, ToolBarToggleButton source)
		{
			this.listener = listener;
			this.source = source;
		}

		/**
		 * Runs on the stop timer's thread, so the Swing reset is posted to the event thread with
		 * invokeLater.
		 */
		public void run()
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					listener.resetButton(source);
				}
			});
		}
	}

	/**
	 * Timer.cancel stops future runs but lets a run already in progress finish. Both fields are
	 * cleared, so a second call, or a call with nothing running, does nothing.
	 */
	public void closeTimer()
	{
		if (_timer != null)
		{
			_timer.cancel();
		}
		if (_stopTimer != null)
		{
			_stopTimer.cancel();
		}
		_timer = null;
		_stopTimer = null;
	}
}
