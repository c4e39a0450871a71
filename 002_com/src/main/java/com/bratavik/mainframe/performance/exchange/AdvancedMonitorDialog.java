/*
 * Schedule editor opened from a metric row. It locks the schedule name and preloads the period.
 * After the base class saves the schedule, it looks the schedule up by name and copies the new
 * settings back into that metric row. On success it shows a confirmation and relabels the row's
 * action button as a modify button.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.mainframe.performance.ConciseMonitorFirstDialog;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.performance.MonitorDialog;

import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class AdvancedMonitorDialog extends MonitorDialog
{
	private JPanel _metricComponent;
	private HashMap _actionButtonName2action;
	private Monitor _monitor;
	private HashMap _allInstance2value;

	public AdvancedMonitorDialog(JDialog parent, String title, ServiceNameElement serviceNameElement, Monitor monitor, 
			JPanel metricComponent, HashMap actionButtonName2action, HashMap allInstance2value, String setPeriod, String periodUnit)
	{
		super(parent, title,true, serviceNameElement,null, -1, monitor);
		// The name comes from the monitor and is made read-only, since synchronizeMonitor later
		// finds the saved schedule by exactly this name.
		_scheduleName.setText(monitor.getScheduleName());
		_scheduleName.setEditable(false);
		_period.setText(setPeriod);// 设置间隔
		_periodBox.setSelectedItem(periodUnit);// 设置时间单位
		
		_monitor = monitor;
		_metricComponent = metricComponent;
		_actionButtonName2action = actionButtonName2action;
		_allInstance2value = allInstance2value;
	}
	
	protected boolean isReadOnly()
	{
		return false;
	}

	@Override
	protected boolean putSchedule()
	{
		// super.putSchedule runs first so the schedule exists before its ID is looked up; its
		// result is returned whether or not synchronization worked.
		boolean bOK = super.putSchedule();
		if(synchronizeMonitor())
		{
			JOptionPane.showMessageDialog(null, getLocalizedText("MSG_saveSuccessfully"));
			// Index 8 of the metric row is read as its action button, the last of the components 3
			// to 8 that CategoryPanel.setButtonStatus toggles.
			JButton modifyBtn = (JButton) _metricComponent.getComponent(8);
			modifyBtn.setText(DialogConstants.BUTTON_MODIFY);
		}
		return bOK;
	}

	private boolean synchronizeMonitor()
	{
		int scheduleID = -1;
		// A result of -1 means no schedule carries that name; the user is then told, and no row is
		// updated.
		scheduleID = MonitorBroker.getScheduleId(_monitor.getScheduleName());
		if (scheduleID != -1)
		{
			return EditMonitorDialog.synchronizeMetricComponent(scheduleID, _metricComponent, 
					_actionButtonName2action, _allInstance2value);
		}
		else
		{
			JOptionPane.showMessageDialog(null, getLocalizedText("message_putschedule"));
			return false;
		}
	}
	
	protected String getLocalizedText(String key)
	{
		return NbBundle.getMessage(ConciseMonitorFirstDialog.class, key);
	}
}
