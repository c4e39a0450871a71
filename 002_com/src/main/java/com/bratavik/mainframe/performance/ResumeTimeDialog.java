/*
 * Confirmation dialog that can record a resume time. A checkbox enables a calendar button, and the
 * picked date is shown formatted in a read-only field and kept in milliseconds. The getters report
 * the text and milliseconds only while the checkbox is selected and otherwise return "" and 0.
 * okDialog stays open while the checkbox is enabled and no date has been chosen.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ResumeTimeDialog extends ConfirmDialog
{
	
	private static final String TITLE = _bundle.getString("title_issuspended");

	private static final String RESUME_TIME = _bundle.getString("label_resumetime");
	
	private final static String ENABLE_RUN = _bundle.getString("label_enablerun");

	private static final String MESSAGE_RESUME_TIME = _bundle.getString("message_resumetime");
	
	private JCheckBox _enableTime;
	
	private JTextField _resumeTime;

	/**
	 * Milliseconds of the last picked date. They are kept when the checkbox is cleared, so
	 * selecting it again brings back the earlier pick together with its text.
	 */
	private long _checkedResumeTime;
	
	private JButton _importTime;
	
	public ResumeTimeDialog(JDialog owner, boolean modal)
	{
		super(owner, TITLE, modal);
		
		initComponents();
	}
	
	public void initComponents()
	{
		Container contentPanel = getContentPane();
		contentPanel.add(getBodyPanel(), BorderLayout.CENTER);
		contentPanel.add(getConfirmPanel(), BorderLayout.SOUTH);
		pack();
	}

	private JPanel getBodyPanel()
	{
		FormLayout layout = new FormLayout("p,3dlu,p,3dlu,p", "p,3dlu,p");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		_enableTime = new JCheckBox(ENABLE_RUN);
		_enableTime.addItemListener(new EnableTimeItem());
		builder.add(_enableTime, cc.xyw(1, 1, 5));

		builder.addLabel(RESUME_TIME, cc.xy(1, 3));
		_resumeTime = new JTextField();
		// Read-only so that only the calendar sets the text, which keeps the text and
		// _checkedResumeTime in step.
		_resumeTime.setEditable(false);
		_resumeTime.setPreferredSize(DialogConstants.XLONG_SIZE);
		builder.add(_resumeTime, cc.xy(3, 3));

		ImageIcon icon = SwingUtil.getImage("jdaychoosercolor16.gif");
		_importTime = new JButton(icon);
		// Disabled until the checkbox is selected; EnableTimeItem mirrors the checkbox state onto
		// it.
		_importTime.setEnabled(false);
		_importTime.addActionListener(new CalendarAction());
		builder.add(_importTime, cc.xy(5, 3));
		
		return builder.getPanel();
	}
	
	private class EnableTimeItem implements ItemListener
	{

		public void itemStateChanged(ItemEvent e)
		{
			ItemSelectable selectable = e.getItemSelectable();
			if (selectable.equals(_enableTime))
			{
				if (_enableTime.isSelected())
					_importTime.setEnabled(true);
				else
					_importTime.setEnabled(false);
			}
		}
		
	}
	
	private class CalendarAction implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();
			if (source.equals(_importTime))
			{
				CalendarDialog calendarDialog = (CalendarDialog) DialogProvider.createCalendarDialog(ResumeTimeDialog.this);
				// A cancelled calendar leaves the earlier text and time unchanged.
				if (!calendarDialog.isPut())
					return;
				Date date = calendarDialog.getDate();
				// The same shared date format is used here and in ScheduleAdvanceDialog, so resume
				// and schedule times display alike.
				String dateTime = CommonUtil.getDateFormat().format(date);
				_resumeTime.setText(dateTime);
				_checkedResumeTime = date.getTime();
			}
		}
		
	}

	public String getResumeTimeText()
	{
		if (_enableTime.isSelected())
			return _resumeTime.getText();
		else
			return "";
	}
	
	public long getResumeTime()
	{
		if (_enableTime.isSelected())
			return _checkedResumeTime;
		else 
			return 0;
	}
	
	@Override
	protected void okDialog()
	{
		// Checking the text is enough, because the text and the milliseconds are only ever set
		// together, so empty text means no date was picked.
		if (_enableTime.isSelected() && _resumeTime.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, MESSAGE_RESUME_TIME);
			return;
		}
		dispose();
	}
	
}
