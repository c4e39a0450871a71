/*
 * Shared second step of the WMI wizards: it turns the devices ticked in the pane into saved WMI
 * monitors. createMonitors makes one schedule per selected key, or a single one named after the
 * monitor when the pane has no selection map. createSingleMonitor fills in the service, the query
 * parameters, the polling interval, a fixed WMI_CONTENT_MATCH threshold and the action. Subclasses
 * choose the script path, may add extra query values per key through getOtherParameter, and may
 * rename schedules through getScheduleName. Both doOk and the test run build their own lists this
 * way.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public abstract class ConciseWmiMonitorSecondDialog extends ConciseMonitorSecondDialog {

	/**
	 * The same object as the pane given to the base constructor, kept here under its WMI type.
	 */
	private WmiDevicesMonitorPane _wmiMonitorMonitorPane;
	/**
	 * Host id and timeout are both written as strings into every monitor's query parameters.
	 */
	private long _hostId;
	private int _timeout;
	private static final Logger _logger = Logger.getLogger(ConciseWmiMonitorSecondDialog.class.getName());
	
	public ConciseWmiMonitorSecondDialog(boolean modal, String title,
			DevicesMonitorPane hostMonitorMonitorPane,
			DefaultTableModel model, long hostId, int timeout, String monitorName) 
	{
		super(modal, title, hostMonitorMonitorPane, model);
		setMonitorName(monitorName);
		_wmiMonitorMonitorPane = (WmiDevicesMonitorPane) hostMonitorMonitorPane;
		_hostId = hostId;
		_timeout = timeout;
		// Sets the pane's default condition to BELOW; createSingleMonitor reads the condition
		// index back from the pane each time it builds a monitor.
		_wmiMonitorMonitorPane.setThresholdCondition(DialogConstants.BELOW);
	}
	
	/**
	 * Builds a fresh monitor list, so a failure during a test run shows its error dialog just as
	 * it does on OK.
	 */
	protected HashMap getTestRunParameters()
	{
		HashMap parameters = new HashMap();
		List allMonitorList = createMonitors(); 
		String ip = ""; //$NON-NLS-1$
		parameters.put("allMonitors", allMonitorList); //$NON-NLS-1$
		parameters.put("showHost", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		parameters.put("ipAddress", ip); //$NON-NLS-1$
		
		return parameters;
	}
	
	/**
	 * Fails only on an empty selection map. A null map passes, and createMonitors then builds one
	 * monitor with no key.
	 */
	protected boolean selectOneCheck()
	{
		if (_wmiMonitorMonitorPane.getAllSelectedCheckBoxKey2DescrMap() != null && _wmiMonitorMonitorPane.getAllSelectedCheckBoxKey2DescrMap().isEmpty()) {
			JOptionPane.showMessageDialog(this,
					fromBundle("MSG_select_one_device_error")); //$NON-NLS-1$
			
			return false;
		}
		
		return true;
	}
	
	protected void doOk() {
		super.doOk(createMonitors());
	}
	
    /**
     * Monitors that fail to build are left out and the user is shown the error, so the list can
     * be shorter than the selection or even empty.
     */
    private List createMonitors() {
    	List schedules = new ArrayList();
    	Map selectedKey2DescrMap = _wmiMonitorMonitorPane.getAllSelectedCheckBoxKey2DescrMap();
    	
        if (selectedKey2DescrMap != null) {
            List keyList = new ArrayList(selectedKey2DescrMap.keySet());
            int length = keyList.size();
            for (int i=0; i<length; i++) {
                // Keys can be non-string objects (the port pane uses Integer); String.valueOf
                // turns them into the text form that subclasses parse back.
                String key = String.valueOf(keyList.get(i));
                String scheduleName =getScheduleName(key);
                Monitor monitor = createSingleMonitor(scheduleName,
                        key);
                if (monitor != null) {
                    schedules.add(monitor);
                }
            }

        } else {

        	// With no selection map there is one monitor, named after the monitor itself, and its
        	// null key goes to getOtherParameter.
        	String scheduleName = getMonitorName();
            Monitor monitor = createSingleMonitor(scheduleName,
                    null);
            if (monitor != null) {
            	schedules.add(monitor);
            }
        }

        return schedules;
    }
    
    protected String getScheduleName(String key){
		return getMonitorName()+"-"+key; //$NON-NLS-1$
    }

    /**
     * Returns null when the polling interval is missing or when any step throws. The exception is
     * logged and shown to the user.
     */
    private Monitor createSingleMonitor(String scheduleName, String scheduleKey) {

        try {

        	Monitor schedule = TargetFactory.getSchedule();

            schedule.setScheduleName(scheduleName);
            ServiceNameElement element = new ServiceNameElement("server", //$NON-NLS-1$
            "WMI", "WMI", "WMI_CUSTOM_COMMAND", "WMI Command"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            setMonitorCommonValue(schedule, element, MonitorHelper.getConstantId("WMI").shortValue()); //$NON-NLS-1$

            // Errors inside are logged there and not rethrown, so the build carries on even if the
            // query parameters were not set.
            setMonitorQueryParameter(schedule, scheduleKey);
           
            Long timeInterval = getPollingInterval(schedule);
            // A null interval ends the build without any message from this method.
            if (timeInterval == null) {
                return null;
            }else {
                schedule.setPeriod(timeInterval);
            }

            String metricId = "WMI_CONTENT_MATCH"; //$NON-NLS-1$
            QueryParameter thresholdParameter = MonitorHelper.getConfigThresholdParameterClass(schedule.getProtocolType(), metricId);
            // Threshold and alarm break text are trimmed. An alarm break that is not numeric makes
            // parseShort throw, and the catch below reports it.
            setFixedThreshold(schedule, _wmiMonitorMonitorPane.getThresholdResult().trim(), metricId, thresholdParameter, Short.parseShort(_wmiMonitorMonitorPane.getAlarmBreakText().trim()), _wmiMonitorMonitorPane.getThresholdConditionIndex());

            String action = _wmiMonitorMonitorPane.getAction();
            // Null, empty or whitespace-only actions are not set.
            if (action != null && action.trim().length() != 0) {
            	schedule.setActions(action);
            }
            
            schedule.setSaved(true);

            return schedule;
        } catch (Exception e) {
            // The catch covers every step above, so one bad selection does not stop the others,
            // and the schedule name tells the user which one failed.
            _logger.error(e.getMessage(), e);
            JOptionPane.showMessageDialog(this, scheduleName + ": " + e.toString());
        	return null;
        }

    }
    
    /**
     * Returns two single-element lists, ["0"] and ["1"].
     */
    protected List setMetricsParameter() {
		List metricIds = new ArrayList();
		List metricId1 = new ArrayList();
		metricId1.add(String.valueOf(0));
		metricIds.add(metricId1);
		List metricId2 = new ArrayList();
		metricId2.add(String.valueOf(1));
		metricIds.add(metricId2);

		return metricIds;
    }
    
    /**
     * Query parameter order is host id, script path, timeout, then any extra values for the key.
     * For example, port key "3" with speed text "100" gives [hostId, path, timeout, "3",
     * "100000000"].
     */
    private void setMonitorQueryParameter(Monitor schedule, String scheduleKey)
    {
        QueryParameter queryParameter = null;
        short type = schedule.getProtocolType();
        try {
            queryParameter = MonitorHelper.getMetricsParameterClass(type);
            queryParameter.add(String.valueOf(_hostId));
            queryParameter.add(getFilePath());
            queryParameter.add(String.valueOf(_timeout));
            List otherParameter = getOtherParameter(scheduleKey);
            
            if (otherParameter != null && otherParameter.size() > 0) {
            	for (int i = 0; i < otherParameter.size(); i++) {
					queryParameter.add((String) otherParameter.get(i));
				}
			}
            
            schedule.setQueryParameters(queryParameter);

            // Reads the parameters back from the schedule to resolve the host, together with the
            // current probe's id, so setQueryParameters must run first.
            schedule.addScheduleHost(MonitorHelper.getDisableHostClass(schedule.getProtocolType()).getHost(schedule.getQueryParameters(), ClientProxy.getInstance().getProbe().getId()));
        } catch (Exception ex) {
            _logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * By default nothing is added beyond the common three values; subclasses return the values to
     * append.
     */
    protected List getOtherParameter(String scheduleKey)
	{
    	return null;
	}
    
    protected abstract String getFilePath();
    
    private static String fromBundle(String key)
    {
        return NbBundle.getMessage(ConciseWmiMonitorSecondDialog.class, key);
    }
}
