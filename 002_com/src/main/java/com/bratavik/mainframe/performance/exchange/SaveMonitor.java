package com.bratavik.mainframe.performance.exchange;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ReadExchangeXML;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.util.WizardMonitorUtil;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Builds the monitors of the selected Exchange metrics: one monitor per metric, named
 * monitor-familyNum-metric-host, that polls the metric of the chosen instance on the Exchange host
 * (query parameters: host id, script, timeout, instance) against one fixed threshold.
 */
public class SaveMonitor
{
	private static final Logger _logger = Logger.getLogger(SaveMonitor.class);

	private HashMap _monitorName2Monitor = new HashMap();

	/**
	 * @param categoriesTb schedule name to the information of its metric (getMetricInformation
	 *        of the row, with its service family)
	 */
	public SaveMonitor(long hostId, int timeOut, HashMap categoriesTb, ReadExchangeXML readExchangeXML)
	{
		for (Iterator it = categoriesTb.keySet().iterator(); it.hasNext();)
		{
			String scheduleName = (String)it.next();
			HashMap info = new HashMap((HashMap)categoriesTb.get(scheduleName));
			info.put(ExchangeMonitorPanel.HOST_ID, String.valueOf(hostId));
			info.put(ExchangeMonitorPanel.TIME_OUT, String.valueOf(timeOut));
			Monitor monitor = createSingleMonitor(info, scheduleName, readExchangeXML);
			if (monitor != null)
				_monitorName2Monitor.put(scheduleName, monitor);
		}
	}

	public HashMap getMonitorName2Monitor()
	{
		return _monitorName2Monitor;
	}

	/**
	 * @param info the metric's serviceFamily (name), serviceName, instance, interval, unit,
	 *        threshold and action, and the hostId and timeOut of the Exchange host
	 * @return the monitor, or null when it cannot be built (logged)
	 */
	public static Monitor createSingleMonitor(HashMap info, String monitorName, ReadExchangeXML readExchangeXML)
	{
		try
		{
			String family = (String)info.get(ExchangeMonitorPanel.SERVICE_FAMILY);
			String familyNum = readExchangeXML.getServiceFamilyNum(family);
			ServiceNameElement element = readExchangeXML.getServiceNameElement(familyNum,
					(String)info.get(ExchangeMonitorPanel.SERVICE_NAME));
			short protocol = MonitorHelper.getConstantId(WizardMonitorUtil.EXCHANGE_DEFAULT_PROTOCOL).shortValue();

			Monitor monitor = TargetFactory.getSchedule();
			monitor.setScheduleName(monitorName);
			WizardMonitorUtil.setMonitorCommonValue(monitor, element, protocol);

			QueryParameter query = MonitorHelper.getMetricsParameterClass(protocol);
			query.add((String)info.get(ExchangeMonitorPanel.HOST_ID));
			query.add(WizardMonitorUtil.EXCHANGE_SERVICE_STATE_FAMILYNAME.equals(family)
					? WizardMonitorUtil.EXCHANGE_SERVICESTATE_SCRIPT_FILE : WizardMonitorUtil.EXCHANGE_PROPERTIES_SCRIPT_FILE);
			query.add((String)info.get(ExchangeMonitorPanel.TIME_OUT));
			query.add((String)info.get(ExchangeMonitorPanel.INSTANCE));
			// the parameter list too, which doUpdate sets the instance in, as in a stored monitor
			query.fromText(query.toText());
			monitor.setQueryParameters(query);
			monitor.addScheduleHost(MonitorHelper.getDisableHostClass(protocol).getHost(query,
					ClientProxy.getInstance().getProbe().getId()));

			String threshold = (String)info.get(ExchangeMonitorPanel.THRESHOLD);
			WizardMonitorUtil.setBasicThreshold(monitor, TargetFactory.getBaseline(), threshold,
					WizardMonitorUtil.EXCHANGE_MATCH_RESULT, (short)1, FixedThreshold.FIXED_ABOVE);
			AlarmActions action = (AlarmActions)info.get(ExchangeMonitorPanel.ACTION);
			ExchangeMonitorPanel.doUpdate(monitor, (String)info.get(ExchangeMonitorPanel.INTERVAL),
					(String)info.get(ExchangeMonitorPanel.UNIT), threshold,
					action == null ? new AlarmActions() : action, (String)info.get(ExchangeMonitorPanel.INSTANCE));
			return monitor;
		}
		catch (Exception e)
		{
			_logger.error("create Exchange monitor " + monitorName, e);
			return null;
		}
	}

	/**
	 * Logs the monitor's settings at debug level.
	 */
	public static void printSchedule(Monitor schedule)
	{
		if (_logger.isDebugEnabled())
			_logger.debug(schedule.getScheduleName() + ": period " + schedule.getPeriod() + " ms, query "
					+ schedule.getQueryParameters().getParameterList() + ", actions " + schedule.getActions());
	}
}
