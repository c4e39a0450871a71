/*
 * Builds SSH custom-command monitor schedules from the choices in a devices pane, and passes them
 * either to a test run or to the superclass's OK handling. Both paths call createMonitors. It
 * makes one schedule per selected device key, named from the monitor name plus that key. When the
 * pane returns no selection map, it makes a single schedule under the monitor name. Each schedule
 * gets common values, a query-parameter list (host id, command, timeout, then any subclass
 * extras), a polling period, a fixed SSH_CONTENT_MATCH threshold and optional actions.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Concrete subclasses such as the process dialog build on this; they can add query parameters
 * through getOtherParameter and replace the command through setSshCommand.
 */
public abstract class ConciseSshMonitorSecondDialog extends ConciseMonitorSecondDialog{

    /**
     * Holds the same object as factoryPane. The constructor's cast throws ClassCastException
     * unless the pane is a WmiDevicesMonitorPane.
     */
    private WmiDevicesMonitorPane _sshMonitorMonitorPane;
    private long _hostId;
    private int _timeout;
    /**
     * Read only when query parameters are built, so a setSshCommand call changes only schedules
     * created after it.
     */
    private String _sshCommand;
    /**
     * setMetricsParameter searches this name for "process" and "Solaris_memory" to choose the
     * metric values.
     */
    private String _sshMonitor;

    public ConciseSshMonitorSecondDialog(boolean modal, String title,
            DevicesMonitorPane factoryPane, DefaultTableModel tableModel,
            long hostId, int timeout, String firstDeviceName, NameValuePair monitor) {
        super(modal, title, factoryPane, tableModel);
        setMonitorName(firstDeviceName);
        _sshMonitorMonitorPane = (WmiDevicesMonitorPane) factoryPane;
        _hostId = hostId;
        _timeout = timeout;
        _sshCommand = (String) monitor.getValue();
        // String.valueOf turns a null name into the text "null" instead of failing.
        _sshMonitor = String.valueOf(monitor.getName());
        // This sets the default condition. A subclass constructor runs after this one, so it can
        // override it, as the process dialog does with EXCLUDE.
        _sshMonitorMonitorPane.setThresholdCondition(DialogConstants.BELOW);
    }

    @Override
    protected HashMap getTestRunParameters() {
        HashMap map = new HashMap();

        // The test run builds schedules exactly as doOk does, so a bad input field also shows its
        // error dialog during a test.
        List metricMonitorList = createMonitors();
        
        String host = "";
        
        map.put("allMonitors", metricMonitorList);
        map.put("showHost", "false");//if show table
        map.put("ipAddress", host);//device ip
        
        return map;
    }    
    
    /**
     * Check the main panel selectedlist data
     */
    @Override
    protected boolean selectOneCheck() {
        // Only an empty, non-null map blocks the dialog. A null map passes, and createMonitors
        // then falls back to one schedule under the monitor name.
        if(_sshMonitorMonitorPane.getAllSelectedCheckBoxKey2DescrMap()!=null && _sshMonitorMonitorPane.getAllSelectedCheckBoxKey2DescrMap().isEmpty()){
            JOptionPane.showMessageDialog(this, fromBundle("MSG_select_one_device_error"));
            return false;
        }
        return true;
    }

    @Override
    protected void doOk() {
        // Schedules that failed to build are left out, so the list may be shorter than the
        // selection or even empty.
        super.doOk(createMonitors());
    }

    /**
     * Iterate over selectedlist data, get metrics info and create metrics
     */
    private List createMonitors() {

        List metricMonitorList = new ArrayList();

        final Map selectedDevices = _sshMonitorMonitorPane.getAllSelectedCheckBoxKey2DescrMap();
        if (selectedDevices != null) {//create single monitor or multiple monitors                     
            // Copying the keys gives indexed access; their order is whatever the map iterates in.
            List<String> deviceIds = new ArrayList<String>(selectedDevices.keySet());
            int idCount = deviceIds.size();
            for (int i = 0; i < idCount; i++) {
                final String deviceId = String.valueOf(deviceIds.get(i));
                // For example, monitor name "disk" and key "42" give "disk-42", unless a subclass
                // overrides getScheduleName.
                final String scheduleName = getScheduleName(deviceId);
                Monitor schedule = createSingleMonitor(scheduleName, deviceId);
                if (schedule != null) {
                    metricMonitorList.add(schedule);
                }
            }
        } else {//create only one monitor
            final String scheduleName = getMonitorName();
            Monitor schedule = createSingleMonitor(scheduleName,null);
            if (schedule != null) {
                metricMonitorList.add(schedule);
            }
        }
        return metricMonitorList;
    }
    
    protected String getScheduleName(final String deviceId){
        return getMonitorName() + "-" + deviceId;
    }

    /**
     * Returns null when no polling interval is available, or when any step throws. On an exception
     * it logs the error and shows it prefixed with the schedule name.
     */
    private Monitor createSingleMonitor(String scheduleName, String deviceId) {
        try {

            Monitor schedule = TargetFactory.getSchedule();
            schedule.setScheduleName(scheduleName);
            //set BContext, MContext etc & other common values
            ServiceNameElement serviceNameElement = new ServiceNameElement("server", "SSH","SSH","SSH_CUSTOM_COMMAND", "SSH Command");
            short protocol = MonitorHelper.getConstantId("SSH").shortValue();
            setMonitorCommonValue(schedule, serviceNameElement, protocol);


            //set metrics and host list
            setMonitorQueryParameter(schedule,deviceId);

            Long period = getPollingInterval(schedule);
            if (period == null) {
                return null;
            }

            schedule.setPeriod(period);

            /////////Threshold settings
            String value = _sshMonitorMonitorPane.getThresholdResult().trim();
            String strokeTypeName = "SSH_CONTENT_MATCH";
            // Short.parseShort throws NumberFormatException for blank or non-numeric alarm-break
            // text. The catch below turns that into an error dialog and a null schedule.
            setFixedThreshold(schedule, value, strokeTypeName,
                    MonitorHelper.getConfigThresholdParameterClass(schedule.getProtocolType(), strokeTypeName),
                    Short.parseShort(_sshMonitorMonitorPane.getAlarmBreakText().trim()),
                    _sshMonitorMonitorPane.getThresholdConditionIndex());

            //////////Global Actions settings            
            String actionSetting = _sshMonitorMonitorPane.getAction();
            // Blank or null action text leaves the schedule's actions as they were.
            if (actionSetting != null && actionSetting.trim().length() != 0) {
                schedule.setActions(actionSetting);
            }


            schedule.setSaved(true);
            return schedule;
        } catch (Exception ex) {
            _logger.error(ex.getMessage(), ex);
            JOptionPane.showMessageDialog(this, scheduleName + ": " + ex.toString());
            return null;
        }
    }

    @Override
    protected List setMetricsParameter() {
        List metrics = new ArrayList();

        //add metric LABEL..       
        List labels = new ArrayList();
        labels.add("0");

        metrics.add(labels);
        //add metric values...
        List values = new ArrayList();
        if (Pattern.compile("process").matcher(_sshMonitor).find()) {
            values.add("1");
        } else {
            values.add("0");
            Pattern pattern = Pattern.compile("Solaris_memory");
            Matcher matcher = pattern.matcher(_sshMonitor);
            if (matcher.find()) {
                values.add("1");
                values.add("1");
            } else {
                values.add("-1");
                values.add("-1");
            }
            values.add("$whitespace");
        }

        metrics.add(values);

        return metrics;
    }

    /**
     * Set SSH query parameters and the host list
     *
     * @param schedule
     * @param deviceId
     */
    private void setMonitorQueryParameter(Monitor schedule,String deviceId) {

        short protocolType = schedule.getProtocolType();
        QueryParameter queryParameter = null;
        try {
            // The order is fixed: host id, command, timeout, then the extras in their list order.
            queryParameter = MonitorHelper.getMetricsParameterClass(protocolType);


            queryParameter.add(String.valueOf(_hostId));
            queryParameter.add(_sshCommand);
            queryParameter.add(String.valueOf(_timeout));
            
            List other = getOtherParameter(deviceId);
            if(other != null && other.size() > 0){
                for(int i = 0; i < other.size(); i++){
                    // Each extra must be a String; any other type throws ClassCastException, which
                    // the catch below only logs.
                    queryParameter.add((String)other.get(i));
                }
            }

            schedule.setQueryParameters(queryParameter);

            //set host list though queryParameter
            schedule.addScheduleHost(MonitorHelper.getDisableHostClass(schedule.getProtocolType())
                    .getHost(schedule.getQueryParameters(), ClientProxy.getInstance().getProbe().getId()));

        } catch (Exception ex) {
            _logger.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * By subclass rewrite to implement their business
     * @param deviceId
     */
    protected List getOtherParameter(String deviceId){
        // The default null means no extra parameters are appended.
        return null;
    }

    private static String fromBundle(String key) {
        return NbBundle.getMessage(ConciseSshMonitorSecondDialog.class, key);
    }

    private static final Logger _logger = Logger.getLogger(ConciseSshMonitorSecondDialog.class.getName());

    protected void setSshCommand(String command) {
        _sshCommand = command;
    }
    
    
    
}
