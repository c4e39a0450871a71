/*
 * Edits a Monitor's timebucket, start and end times, and repetition count. The constructor builds
 * the fields and then copies the schedule's values into them. The calendar buttons update the
 * shown text and the stored milliseconds together, keeping start before end. okDialog validates
 * the repetitions and the timebucket, writes all five values back into the same Monitor and
 * closes; on a failed check the schedule is untouched and the dialog stays open. An end time of 0
 * means no end and is shown as the literal "0".
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ScheduleAdvanceDialog extends TimebucketActionDialog
{

	private final static String LABEL_RUN_TIMES = _bundle.getString("label_runtimes");

	private Monitor _schedule;

	private JTextField _startTime;

	private JButton _start;

	private JButton _end;

	private JTextField _endTime;

	private JTextField _repetitions;

	/**
	 * Milliseconds behind the read-only start and end fields; they are the values written back,
	 * not the displayed text.
	 */
	private long _checkedStartTime;

	private long _checkedEndTime;

	private int _checkedRepetitions;

	private long _timebucketId;

	private String _timebucketName;

	public ScheduleAdvanceDialog(JDialog owner, String title, boolean modal, Monitor schedule)
	{
		super(owner, title, modal);

		initSchedule(schedule);
		// Must run before initUserData, which writes into the text fields that getBodyPanel
		// creates.
		initComponent();
		initUserData();
	}

	private void initSchedule(Monitor schedule)
	{
		_schedule = schedule;
	}

	private void initComponent()
	{
		setResizable(false);

		Container contentPanel = getContentPane();

		contentPanel.add(getBodyPanel(), BorderLayout.CENTER);
		contentPanel.add(getDefaultPanel(), BorderLayout.SOUTH);

		pack();
	}
	
	
	/**
	 * Resets to the "7*24" timebucket, a start of now, no end (0) and -1 repetitions, the value
	 * RepetitionValidator accepts besides positive counts.
	 */
	protected void doDefault()
	{
		getTimebucketBox().setSelectedItem("7*24");
		Date date = new Date();
		_startTime.setText(CommonUtil.getDateFormat().format(date));
		_checkedStartTime = date.getTime();
		_endTime.setText(String.valueOf(0));
		_checkedEndTime = 0L;
		_repetitions.setText("-1");
	}

	protected JPanel getBodyPanel()
	{
		FormLayout layout = new FormLayout("p,3dlu,p,5dlu,p", "p,3dlu,p,3dlu,p,3dlu,p");
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		builder.addLabel(getConfigLabel(), cc.xy(1, 1));
		builder.add(getConfigBox(), cc.xy(3, 1));
		
		CalendarAction calendarAction = new CalendarAction();

		// start time
		builder.addLabel(DialogConstants.LABEL_START_TIME, cc.xy(1, 3));
		_startTime = new JTextField();
		_startTime.setToolTipText(_bundle.getString("tooltip_scheduleStartTime"));
		// Not editable, so the start time changes only through the calendar button and the text
		// always matches _checkedStartTime.
		_startTime.setEditable(false);
		_startTime.setPreferredSize(DialogConstants.XLONG_SIZE);
		builder.add(_startTime, cc.xy(3, 3));
		ImageIcon icon = SwingUtil.getImage("jdaychoosercolor16.gif");
		_start = new JButton(icon);
		_start.addActionListener(calendarAction);
		builder.add(_start, cc.xy(5, 3));

		// end time
		builder.addLabel(DialogConstants.LABEL_END_TIME, cc.xy(1, 5));
		_endTime = new JTextField(String.valueOf(0));
		_endTime.setToolTipText(_bundle.getString("tooltip_scheduleEndTime"));
		_endTime.setEditable(false);
		_endTime.setPreferredSize(DialogConstants.XLONG_SIZE);
		builder.add(_endTime, cc.xy(3, 5));

		_end = new JButton(icon);
		_end.addActionListener(calendarAction);
		builder.add(_end, cc.xy(5, 5));

		// repetition
		builder.addLabel(LABEL_RUN_TIMES, cc.xy(1, 7));
		_repetitions = new JTextField("-1");
		_repetitions.setToolTipText(_bundle.getString("tooltip_repetition"));
		_repetitions.setPreferredSize(DialogConstants.LONG_SIZE);
		builder.add(_repetitions, cc.xy(3, 7));

		return builder.getPanel();
	}

	private void initUserData()
	{
		getTimebucketBox().setSelectedItem(_schedule.getTimebucketName());
		
		_checkedStartTime = _schedule.getStartDateTime();
		SimpleDateFormat format = CommonUtil.getDateFormat();
		String startTime = format.format(new Date(_checkedStartTime));
		_startTime.setText(startTime);

		_checkedEndTime = _schedule.getEndDateTime();
		// An end of 0 is shown as "0" rather than being formatted as a date.
		if (_checkedEndTime != 0L)
		{
			String endTime = format.format(new Date(_schedule.getEndDateTime()));
			_endTime.setText(endTime);
		}
		else
			_endTime.setText(String.valueOf(0));

		_repetitions.setText(String.valueOf(_schedule.getRepetitions()));
	}

	private class CalendarAction implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if (source.equals(_start))
				setCalendar(true);
			else if (source.equals(_end))
				setCalendar(false);
		}

	}
	
	private void setCalendar(boolean start)
	{
		CalendarDialog calendarDialog = (CalendarDialog) DialogProvider.createCalendarDialog(this);
		
		if (!calendarDialog.isPut())
			return;
		
		Date date = calendarDialog.getDate();
		String dateTime = CommonUtil.getDateFormat().format(date);
		long itemDate = date.getTime();
		if (start)
		{
			// The start is rejected unless it lies strictly before a set end: with the end at
			// 10:00, picking 10:00 fails. With no end (0), any start is accepted.
			if (_checkedEndTime != 0L && itemDate >= _checkedEndTime)
			{
				JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_START_END);
				return;
			}
			_startTime.setText(dateTime);
			_checkedStartTime = itemDate;
		}
		else
		{
			// The end must be strictly after the start. A rejected pick keeps the earlier values,
			// so no end can be set back to 0 here; only doDefault does that.
			if (itemDate <= _checkedStartTime)
			{
				JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_START_END);
				return;
			}
			_endTime.setText(dateTime);
			_checkedEndTime = itemDate;
		}
	}
	
	@Override
	protected void okDialog()
	{
		if (checkAdvancedInfo())
		{
			setAdvancedInfo();
			dispose();
		}
	}

	private boolean checkAdvancedInfo()
	{
		// Validated by class name through RepetitionValidator, which returns an Integer, or null
		// after it has already shown its message.
		Integer repetition = (Integer) SingletonValidator.checkAllDialog(this, LABEL_RUN_TIMES, _repetitions.getText(), RepetitionValidator.CLASS);
		if (repetition == null)
			return false;
		
		JComboBox timebucketBox = getTimebucketBox();
		int selectedIndex = timebucketBox.getSelectedIndex();
		// check box value
		if (SingletonValidator
				.checkAllDialog(this, DialogConstants.LABEL_TIMEBUCKET, selectedIndex, SelectionValidator.CLASS) == null)
			return false;

		_timebucketName = (String) timebucketBox.getItemAt(selectedIndex);
		// The chosen name is resolved to its Timebucket through the base class's name map to get
		// the id stored on the schedule.
		Timebucket timebucket = (Timebucket) _timebucketNameToObject.get(_timebucketName);
		_timebucketId = timebucket.getTimebucketId();
		
		_checkedRepetitions = repetition.intValue();
		return true;
	}

	/**
	 * Called only after checkAdvancedInfo succeeds, so the timebucket and repetition fields hold
	 * freshly validated values.
	 */
	private void setAdvancedInfo()
	{
		_schedule.setTimebucketId(_timebucketId);
		_schedule.setTimebucketName(_timebucketName);
		_schedule.setStartDateTime(_checkedStartTime);
		_schedule.setEndDateTime(_checkedEndTime);
		_schedule.setRepetitions(_checkedRepetitions);
	}
}
