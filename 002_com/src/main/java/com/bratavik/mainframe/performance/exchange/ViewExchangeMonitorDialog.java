package com.bratavik.mainframe.performance.exchange;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.ProtocolQueryResult;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.util.WizardMonitorUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.util.ConfirmDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lists the Exchange monitors (schedules named monitor-familyNum-metric-host, grouped by monitor
 * and host); OK opens the selected one in MonitorExchangeViewer to view and modify its metrics.
 */
public class ViewExchangeMonitorDialog extends ConfirmDialog
{
	private static final int EXCHANGE_SERVER_ID = MonitorHelper.getConstantId(WizardMonitorUtil.EXCHANGE_DEFAULT_PROTOCOL);

	private JList _list;
	/** "monitor@host" to the schedules of that monitor */
	private Map _key2Schedules = new TreeMap();

	/**
	 * Opened from the monitor menu (client-monitor.xml MonitorWizard), owned by the main window.
	 */
	public ViewExchangeMonitorDialog()
	{
		this(Startup.getFrame());
	}

	public ViewExchangeMonitorDialog(Frame owner)
	{
		super(owner, ContentPanel.getLocalizedText("Title_viewExchange"), true);
		List monitors = MonitorBroker.getScheduleDataList();
		for (int i = 0; monitors != null && i < monitors.size(); i++)
		{
			// the list holds the schedules alone: the protocol and query come with the whole monitor
			Monitor monitor = MonitorBroker.getScheduleData(((Monitor)monitors.get(i)).getScheduleId());
			String[] parts = monitor.getScheduleName().split("-", 4);
			if (monitor.getProtocolType() != EXCHANGE_SERVER_ID || parts.length < 4)
				continue;
			String key = parts[0] + "@" + parts[3];
			if (!_key2Schedules.containsKey(key))
				_key2Schedules.put(key, new java.util.ArrayList());
			((List)_key2Schedules.get(key)).add(monitor);
		}
		_list.setListData(_key2Schedules.keySet().toArray());
	}

	protected JPanel getCenterPane()
	{
		_list = new JList();
		_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane pane = new JScrollPane(_list);
		pane.setPreferredSize(new Dimension(300, 200));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(pane, BorderLayout.CENTER);
		return panel;
	}

	protected void doOK()
	{
		String key = (String)_list.getSelectedValue();
		if (key == null)
		{
			JOptionPane.showMessageDialog(this, ContentPanel.getLocalizedText("message_selectmonitor"));
			return;
		}
		List schedules = (List)_key2Schedules.get(key);
		Monitor first = (Monitor)schedules.get(0);
		List query = first.getQueryParameters().getParameterList();
		RemoteHost host = ContentPanel.getRemoteHost(Long.parseLong(query.get(0).toString()), EXCHANGE_SERVER_ID);
		if (host == null)
		{
			JOptionPane.showMessageDialog(this, ContentPanel.getLocalizedText("MSG_hostNotFound"));
			return;
		}
		HashMap name2MonitorInfo = new HashMap();
		for (int i = 0; i < schedules.size(); i++)
		{
			Monitor monitor = (Monitor)schedules.get(i);
			name2MonitorInfo.put(monitor.getScheduleName(), getMonitorInformation(monitor.getScheduleId()));
		}
		dispose();
		MonitorExchangeViewer viewer = new MonitorExchangeViewer(host, key.substring(0, key.indexOf('@')),
				Integer.parseInt(query.get(2).toString()), name2MonitorInfo, true);
		viewer.open();
		viewer.requestActive();
	}

	/**
	 * The settings and the latest result of an Exchange monitor, as its metric row shows them:
	 * interval (the period in ms), unit, threshold, instance, action (XML), status and
	 * currentValue.
	 */
	public static HashMap getMonitorInformation(int scheduleId)
	{
		Monitor monitor = MonitorBroker.getScheduleData(scheduleId);
		HashMap info = new HashMap();
		info.put(ExchangeMonitorPanel.SCHEDULE_ID, String.valueOf(scheduleId));
		info.put(ExchangeMonitorPanel.INTERVAL, String.valueOf(monitor.getPeriod()));
		info.put(ExchangeMonitorPanel.UNIT, "seconds");
		info.put(ExchangeMonitorPanel.THRESHOLD, WizardMonitorUtil.getThreshold(monitor));
		info.put(ExchangeMonitorPanel.INSTANCE, WizardMonitorUtil.getInstance(monitor));
		info.put(ExchangeMonitorPanel.ACTION, monitor.getActions());
		info.put(ExchangeMonitorPanel.STATUS, ProtocolQueryResult.UNAVAILABLE);
		info.put(ExchangeMonitorPanel.CURRENT_VALUE, "N/A");
		List results = MonitorBroker.getQueryResult(scheduleId, monitor.getScheduleHost(0).getScheduleHostId(),
				monitor.getMetrics(0).getResultTypeId(), 0, 0, 1);
		if (results != null && results.size() > 0)
		{
			ProtocolQueryResult last = (ProtocolQueryResult)results.get(results.size() - 1);
			info.put(ExchangeMonitorPanel.STATUS, last.getThresholdState());
			info.put(ExchangeMonitorPanel.CURRENT_VALUE, last.getResultValueText());
		}
		return info;
	}
}
