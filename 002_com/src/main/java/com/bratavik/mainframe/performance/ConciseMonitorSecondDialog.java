/*
 * Base dialog for the second wizard step that creates a monitor. It lays out name, interval and
 * unit inputs above a caller-supplied device pane that carries the threshold and alarm-break
 * settings, with Test Run, OK and Cancel buttons below. Test Run and OK both run check() first,
 * which validates the inputs in a fixed order and stops at the first failure. Test Run takes the
 * monitors from the subclass's parameter map, fetches their results through ClientProxy and shows
 * them as HTML in a modal dialog. The protected helpers fill a Monitor with common values,
 * thresholds and a polling interval, and doOk(List) saves each monitor to the server and, only on
 * success, adds it to the schedule table model passed to the constructor.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorTestRun;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Displays settings when adding a wizard monitor.
 */

public abstract class ConciseMonitorSecondDialog extends JDialog {
    /**
     * Holds the monitor name; check() runs its raw text through NonNullValidator, while
     * getMonitorName returns it trimmed.
     */
    private JTextField _monitorNameField;
    /**
     * Interval count as typed; check() validates it with PositiveLongValidator, and
     * getPollingInterval parses it and scales it by the unit chosen in _unitBox.
     */
    private JTextField _intervalField;

    /**
     * Unit selector filled from DialogConstants.COMBOBOX_UNIT; getPollingInterval compares the
     * selected text with "days", "hours", "minutes" and "seconds", ignoring case.
     */
    private JComboBox _unitBox;
    /**
     * Device pane shown in the middle of the dialog; check() reads its threshold condition index,
     * threshold text and alarm-break text from it.
     */
    private DevicesMonitorPane _devicesMonitorPane;

    /**
     * Table model from the constructor; operateSchedule adds each saved monitor to it, but only
     * when it is a MonitorTableModel.
     */
    private DefaultTableModel _scheduleListModel;

    /**
     * Monitor type codes that subclasses can return from getMonitorType; they are plain instance
     * fields, not static constants, so each dialog instance has its own copy.
     */
    protected int CPU_TYPE = 100;
    protected int MEMORY_TYPE = 200;
    protected int DISK_TYPE = 300;
    protected int PROCESS_TYPE = 400;
    protected int CPU_OF_PROCESS_TYPE = 101;
    protected int MEMORY_OF_PROCESS_TYPE = 201;
    protected int WINDOWS_SERVICE_TYPE = 401;
    protected int BANDWIDTH_TYPE = 500;
    protected int INPUT_TYPE = 501;
    protected int OUTPUT_TYPE = 502;
    /**
     * Copied into every monitor by setMonitorCommonValue.
     */
    protected int _monitorType = 0;

    /**
     * Resolved once at class load through fromBundle; also serves as the validation label in
     * check() and as the heading prefix for each monitor in the test-run output.
     */
    protected static final String LABEL_MONITOR_NAME = fromBundle("Label_monitor_name");
    private static final String LABEL_INTERVAL = fromBundle("Label_interval");
    public ConciseMonitorSecondDialog(
            boolean modal,
            String title,
            DevicesMonitorPane devicesMonitorPane,
            DefaultTableModel atm) {
        // The parent window is the dialog returned by AddMonitorDialog.getAddMonitorDialog().
        super(AddMonitorDialog.getAddMonitorDialog(), title, modal);

        _devicesMonitorPane = devicesMonitorPane;

        _scheduleListModel = atm;
        _monitorType = getMonitorType();

        JComponent c = devicesMonitorPane;
        // A null device pane leaves the growing middle row of the form empty.
        JPanel mainComponent = initMainComponent(c);
        Container contentPane = getContentPane();
        contentPane.add(mainComponent, BorderLayout.CENTER);

        JPanel confirmPanel = initConfirmPanel();
        contentPane.add(confirmPanel, BorderLayout.SOUTH);

        // Fixed size of 540 by 470 pixels; the device pane's row takes whatever height the other
        // rows leave.
        Dimension d = new Dimension(540, 470);
        // Set size.
        setSize(d);

        // Center on MainFrame.
        SwingUtil.centerOnFrame(Startup.getFrame(), this);
    }

    /**
     * Builds an eight-column, nine-row form: labels sit in column 2, the name and interval fields
     * in the growing column 4, the unit box in the 100-pixel column 6, and the device pane spans
     * columns 2 to 7 in row 6, the only row that grows vertically. Row 5 is a fixed 10-pixel gap
     * above the pane; rows 1, 3 and 5 and columns 1, 3 and 5 hold no component of their own.
     */
    private JPanel initMainComponent(JComponent currentPane) {
        // Initialize components.
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,"
                        + // 3
                        // columns
                        "FILL:138PX:GROW(1.0),FILL:8PX:NONE,FILL:100PX:NONE,FILL:40PX:NONE,"
                        + "FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                        + // 3
                        // rows
                        "CENTER:DEFAULT:NONE,FILL:10PX:NONE,FILL:DEFAULT:GROW(1.0),"
                        + // 3
                        // rows
                        "FILL:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        JPanel mainComponent = new JPanel(layout);
        CellConstraints cc = new CellConstraints();

        // Monitor Name:___________________
        JLabel monitorNameLabel = new JLabel();
        monitorNameLabel.setText(LABEL_MONITOR_NAME);
        mainComponent.add(monitorNameLabel, cc.xy(2, 2));

        _monitorNameField = new JTextField();
        mainComponent.add(_monitorNameField, cc.xy(4, 2));

        // Interval:_________ [ minutes v]
        JLabel intervalLabel = new JLabel();
        intervalLabel.setText(LABEL_INTERVAL);
        mainComponent.add(intervalLabel, cc.xy(2, 4));

        _intervalField = new JTextField();
        mainComponent.add(_intervalField, cc.xy(4, 4));

        _unitBox = new JComboBox<>(DialogConstants.COMBOBOX_UNIT);
        _unitBox.setSelectedItem(DialogConstants.LABEL_MINUTE);
        mainComponent.add(_unitBox, cc.xy(6, 4));

        // The device panel has alarm breaks and its monitor threshold.
        if (currentPane != null)
            mainComponent.add(currentPane, cc.xywh(2, 6, 6, 1));

        FormUtils.addFillComponents(
                mainComponent,
                new int[] {1, 2, 3, 4, 5, 6, 7, 8},
                new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9});

        return mainComponent;
    }


    /**
     * get testRunParameters
     *
     * @return the testRunParameters
     * HashMap
     *
     */
    protected abstract HashMap getTestRunParameters();

    /**
     * Checks if user has made a selection.
     *
     * @return true if one selection has been made.
     */
    protected abstract boolean selectOneCheck();
    /**
     * Builds the button row; Test Run and OK act only when check() passes, while Cancel disposes
     * the dialog without validating or saving anything.
     */
    protected JPanel initConfirmPanel() {
        JButton testRunButton = new JButton(DialogConstants.BUTTON_TEST_RUN);
        testRunButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The "allMonitors" entry must be a List of Monitor objects, because testRun casts
                // each element to Monitor.
                if (check()) {
                    HashMap map = getTestRunParameters();
                    List ll = (List) map.get("allMonitors");
                    String host = (String) map.get("showHost");
                    boolean showHost = false;
                    // showHost stays false unless the map holds the "true" literal under
                    // "showHost"; a missing key leaves host null and showHost false.
                    if (host == "false") {
                        showHost = false;
                    }
                    if (host == "true") {
                        showHost = true;
                    }
                    String ipAddress = (String) map.get("ipAddress");

                    testRun(ll, showHost, ipAddress);
                }
            }
        });

        JButton okButton = new JButton(ICommonBundle.OK);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // dispose runs only after doOk returns, so a failed check keeps the dialog open
                // with the user's input intact, and an exception thrown by doOk also skips
                // dispose.
                if (check()) {
                    doOk();
                    dispose();
                }
            }
        });

        JButton cancelButton = new JButton(ICommonBundle.CANCEL);
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        JPanel confirmPanel = new JPanel();
        confirmPanel.add(testRunButton);
        confirmPanel.add(okButton);
        confirmPanel.add(cancelButton);
        return confirmPanel;
    }

    /**
     * Validate the setting values.
     *
     * @return true if no error; otherwise, false. boolean
     */
    protected boolean check() {
        // Check monitor name.
        Object result;
        // A null result is treated as failure here; each check returns false at once, so later
        // inputs are left unchecked after the first failure.
        result =
                SingletonValidator.checkAllDialog(
                        this,
                        LABEL_MONITOR_NAME,
                        _monitorNameField.getText(),
                        NonNullValidator.CLASS);
        if (result == null)
            return false;

        // Check interval.
        result =
                SingletonValidator.checkAllDialog(
                        this,
                        LABEL_INTERVAL,
                        _intervalField.getText(),
                        PositiveLongValidator.CLASS);
        if (result == null)
            return false;

        // Validate threshold if it is enabled.
        Object setResult = null;
        // Check Threshold first.
        switch (_devicesMonitorPane.getThresholdConditionIndex()) {
            case 3:
            case 6:
                // Validate User Threshold.
                result =
                        SingletonValidator.checkAllDialog(
                                this,
                                DevicesMonitorPane.LABEL_FIXED_THRESHOLD,
                                _devicesMonitorPane.getThresholdResult(),
                                NonNullValidator.CLASS);
                if (result == null)
                    return false;

                break;
            default:
                // Validate User Threshold.
                result =
                        SingletonValidator.checkAllDialog(
                                this,
                                DevicesMonitorPane.LABEL_FIXED_THRESHOLD,
                                _devicesMonitorPane.getThresholdResult(),
                                NumberValidator.CLASS);
                if (result == null)
                    return false;
        }

        // Check alarm breaks.
        setResult =
                SingletonValidator.checkAllDialog(
                        this,
                        DevicesMonitorPane.LABEL_ARM_BREAKS_1,
                        _devicesMonitorPane.getAlarmBreakText(),
                        PermittedBreaksValidator.CLASS);
        // Alarm breaks are checked after the threshold, and the subclass's selectOneCheck is
        // reached only after all common fields pass.
        if (setResult == null)
            return false;

        // if no value has been selected.
        if (!selectOneCheck())
            return false;

        return true;
    }

    /**
     * When user clicks the ok button.
     */
    protected abstract void doOk();

    /**
     * Saves the monitors one at a time in list order; a monitor that fails to save is left out of
     * the table but does not stop the later ones. A null or empty list does nothing.
     */
    protected void doOk(List monitors) {

        if (monitors != null && monitors.size() > 0) {
            int size = monitors.size();
            for (int i = 0; i < size; i++) {
                Monitor monitor = (Monitor) monitors.get(i);
                if (this.saveToServer(monitor)) {
                    this.operateSchedule(monitor);
                }
            }
        }
    }

    /**
     * Fills the settings shared by every wizard monitor: start time is the current time in
     * milliseconds, end time 0, repetitions -1, the saved flag set, and the time bucket id looked
     * up under "7*24" in MonitorBroker's name-to-id map. That key must be present, because a
     * missing key gives null and longValue then throws NullPointerException.
     */
    protected void setMonitorCommonValue(
            Monitor monitor,
            ServiceNameElement serviceType,
            short protocolID) {
        monitor.setStartDateTime(new Date().getTime());
        monitor.setEndDateTime(0);

        monitor.setRepetitions(-1);

        monitor.setSaved(true);
        monitor.setTimebucketId(
                ((Number) MonitorBroker.getTimebucketNameToId().get("7*24"))
                        .longValue());

        // serviceType. A serviceNameElement.
        monitor.setTargetType(serviceType);

        // protocolType
        monitor.setProtocolType(protocolID);

        monitor.setMonitorType(_monitorType);
    }

    /**
     * @return the metric parameters added to the query parameter
     */
    protected abstract List setMetricsParameter();

    /**
     * Looks up the numeric id for the constant name and builds the baseline through the static
     * overload. When a query parameter is given, it appends the subclass's metric parameters and
     * attaches the parameter to that baseline. Exceptions from the lookup or the factories reach
     * the caller.
     */
    protected void setFixedThreshold(
            Monitor monitor,
            String thresholdStr,
            String constant,
            QueryParameter parameter,
            short armBreak,
            short conditionId)
            throws Exception {

        int constantId = MonitorHelper.getConstantId(constant).intValue();
        Baseline baseline =
                setFixedThreshold(
                        monitor,
                        thresholdStr,
                        constantId,
                        armBreak,
                        conditionId);
        // Add the metric parameters to the query parameter.
        if (parameter != null) {
            List list = setMetricsParameter();
            parameter.addAll(list);
            baseline.setParameters(parameter);
            // Writes the parameter to text and reads that text back into the same object, so its
            // state afterwards is what fromText rebuilds from its own text form.
            String paramsText = parameter.toText();
            parameter.fromText(paramsText);
        }

    }

    /**
     * Set thresholds.
     *
     * @param monitor = the monitor to be modified
     * @return the baseline added to the monitor
     * @throws Exception
     */
    public static Baseline setFixedThreshold(
            Monitor monitor,
            String thresholdStr,
            int constantId,
            short armBreak,
            short conditionId)
            throws Exception {

        // ThresholdType.
        Baseline baseline = TargetFactory.getBaseline();
        baseline.setThresholdEnabled(true);

        baseline.setFixedStatisticalId((short) 0);
        baseline.setResultTypeId(constantId);

        // Set armBreaks.
        baseline.setArmBreaks(armBreak);

        // Create the MetricsTimebucket.
        MetricsTimebucket metricsTimebucket =
                TargetFactory.getMetricsTimebucket();

        // Each baseline gets one time bucket holding a pair of thresholds on the same value: an
        // alarm threshold with severity 1, and a clear threshold with severity 0 that uses the
        // mirrored condition.
        FixedThreshold threshold = TargetFactory.getFixedThreshold();
        threshold.setFixedConditionId(conditionId);

        threshold.setFixedThreshold(thresholdStr);
        threshold.setSeverityId((short) 1);
        threshold.setClearAlarm(false);

        metricsTimebucket.addThreshold(threshold);

        // Add clear threshold
        FixedThreshold clearThreshold = TargetFactory.getFixedThreshold();
        // The clear condition is the alarm condition's mirror index in
        // DialogConstants.COMBOBOX_FIXED_CONDITION: with, for example, 8 entries and conditionId
        // 2, the clear threshold gets 8 - 1 - 2 = 5, and conditionId 5 maps back to 2. A
        // conditionId at or past the array's length yields a negative id.
        clearThreshold.setFixedConditionId(
                (short) (DialogConstants.COMBOBOX_FIXED_CONDITION.length
                        - 1
                        - conditionId));
        clearThreshold.setFixedThreshold(thresholdStr);
        clearThreshold.setClearAlarm(true);
        clearThreshold.setSeverityId((short) 0);
        metricsTimebucket.addThreshold(clearThreshold);

        // The bucket carries id -1, not the time bucket id that setMonitorCommonValue stores on
        // the monitor.
        metricsTimebucket.setTimebucketId(-1L);

        baseline.addMetricsTimebucket(metricsTimebucket);

        // Returns the same baseline object it passed to addMetrics, so the instance overload can
        // attach query parameters through that reference.
        monitor.addMetrics(baseline);
        return baseline;
    }

    /**
     * Adds a saved monitor to the schedule table only when the constructor's model is a
     * MonitorTableModel; for any other model, or null, the monitor is saved but not listed there.
     */
    private void operateSchedule(Monitor monitor) {

        if (_scheduleListModel != null
                && _scheduleListModel instanceof MonitorTableModel) {
            ((MonitorTableModel) _scheduleListModel).addMonitor(monitor);
        }

    }

    /**
     * Sends one monitor to the server through putMonitorBulk with the same empty list for
     * dependencies, templates and schedules, then syncs its schedule id and direct dependency from
     * MonitorBroker. Returns true only when the put succeeds and the sync completes. A refused put
     * shows an error message box, and any exception is logged and yields false with no message
     * box.
     */
    private boolean saveToServer(Monitor monitor) {

        List monitors = new ArrayList();
        monitors.add(monitor);
        // The same list is passed for schedules, templates and dependencies.
        List sharedList = new ArrayList();
        List scheduleList = sharedList;
        List templates = sharedList;
        List dependencyList = sharedList;

        try {

            // Put to server.
            boolean isSuccess =
                    ClientProxy.getInstance().putMonitorBulk(
                            monitors,
                            dependencyList,
                            templates,
                            scheduleList);
            if (isSuccess == false) {
                String error =
                        fromBundle("MSG_create_concise_snmp_monitor_error");
                JOptionPane.showMessageDialog(
                        this.getRootPane().getParent(),
                        error);
            }

            // sync
            if (isSuccess && monitors != null) {

                Map schedules = MonitorBroker.getScheduleNameToId();

                List dpds = new ArrayList();

                for (int i = 0; i < monitors.size(); i++) {

                    Monitor singleMon = (Monitor) monitors.get(i);

                    // The schedule name must be a key in MonitorBroker's name-to-id map, and its
                    // value's text must parse as an int; a missing name throws
                    // NullPointerException, which the catch below turns into a logged false.
                    singleMon.setScheduleId(Integer.parseInt(
                            schedules.get(singleMon.getScheduleName())
                                    .toString()));
                    int newDDSId = -1;

                    // Only a monitor with a direct dependency name gets a dependency id and a
                    // reset both locally and on the server; if the looked-up id is -1, the reset
                    // still happens but the monitor is not sent for modification.
                    if (singleMon.getDirectDependencyName() != null) {

                        newDDSId =
                                MonitorBroker
                                        .getScheduleId(singleMon.getDirectDependencyName());
                        singleMon.setDirectDependency(newDDSId);

                        // Reset the dependency locally and on the server.
                        SingletonScheduleBroker.resetDependency(newDDSId);
                        ClientProxy.getInstance().resetDependency(newDDSId);
                    }

                    // Only monitors with a direct dependency are modified.
                    if (newDDSId != -1) {
                        dpds.add(singleMon);
                    }
                }

                // Called even when dpds is empty.
                ClientProxy.getInstance().modifyDirectDependency(dpds);
                return true;
            }
            return false;
        } catch (Exception e) {
            // error
            Logger.getLogger(getClass()).error(e.getMessage(), e);
            return false;
        }

    }

    /**
     * Get polling interval.
     *
     * @return Polling interval
     */
    protected Long getPollingInterval(Monitor monitor) {
        // Converts the typed count to milliseconds and records the unit code on the monitor: days
        // 3, hours 2, minutes 1, seconds 0. For example, "5" with "hours" gives 5 × 3600 = 18000
        // seconds, then 18,000,000 ms. Unit text matching none of the four leaves the monitor's
        // unit unchanged and treats the count as seconds. Non-integer text makes parseInt throw
        // NumberFormatException, so check() should run first.
        String unit = getIntervalUnit();
        long interval = Integer.parseInt(getInterval());

        if (unit.equalsIgnoreCase("days")) {
            monitor.setUnit((short) 3);
            interval *= 24 * 60 * 60;
        } else if (unit.equalsIgnoreCase("hours")) {
            monitor.setUnit((short) 2);
            interval *= 60 * 60;
        } else if (unit.equalsIgnoreCase("minutes")) {
            monitor.setUnit((short) 1);
            interval *= 60;
        } else if (unit.equalsIgnoreCase("seconds")) {
            monitor.setUnit((short) 0);
        }

        // Prepare polling period in millis.
        interval *= 1000;
        return interval;
    }

    public void setMonitorName(String monitorName) {
        _monitorNameField.setText(monitorName);
    }

    /**
     * Returns trimmed text, while check() validates the untrimmed field text.
     */
    public String getMonitorName() {
        return _monitorNameField.getText().trim();
    }

    /**
     * Trimmed like the name; getPollingInterval parses this trimmed value, while check() validates
     * the raw field text.
     */
    public String getInterval() {
        return _intervalField.getText().trim();
    }

    public String getIntervalUnit() {
        return (String) _unitBox.getSelectedItem();
    }

    /**
     * Resolves keys from the NetBeans resource bundle of ConciseSnmpMonitorSecondDialog's package.
     * A missing key throws MissingResourceException, and for the two static labels that happens
     * while this class is initialized.
     */
    private static String fromBundle(String key) {
        return NbBundle.getMessage(ConciseSnmpMonitorSecondDialog.class, key);
    }

    /**
     * Format the result of test run on successful execution.
     *
     * @param list The results of test run.
     */
    private String setTestRunResult(List list) {

        // Concatenates the HTML for every test-run result in list order; an empty list gives an
        // empty string.
        StringBuffer buffer = new StringBuffer();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            formatResult(buffer, (MonitorTestRun) list.get(i));
        }

        return buffer.toString();
    }

    /**
     * Appends one HTML block per entry of the result map, in the map's iteration order. Errors get
     * a bold heading naming the query, followed by the raw error message; normal values are
     * escaped and shown preformatted in a one-cell table; unknown values show their message. Each
     * entry ends with a paragraph break, and the run's error text follows all entries.
     */
    protected void formatResult(StringBuffer buffer, MonitorTestRun result) {

        Map resultMap = result.getResultMap();

        for (Iterator iter = resultMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry element = (Map.Entry) iter.next();
            Integer queryId = (Integer) element.getKey();
            ResultValue value = (ResultValue) element.getValue();

            String queryString = MonitorHelper.getConstantLocaleName(queryId);
            if (value.isError()) {
                buffer.append("<b>")
                        .append(
                                com.bratavik.common.util.monitor.Snippet
                                        .getBundledString("errormessage"))
                        .append(" ( ")
                        .append(queryString)
                        .append(" ) ")
                        .append(":")
                        .append("</b>")
                        .append("<br>");

                String errMsg = value.getErrorUnknownMessage();

                buffer.append(errMsg);
            } else {
                buffer.append("<b>")
                        .append(getQueryResultString())
                        .append(" ")
                        .append("</b>");

                if (value.isNormal()) {
                    // Escaping makes the value show literally in the HTML pane; for example, a raw
                    // "a<b" becomes "a&lt;b" instead of starting a tag.
                    buffer.append("<table><tr><td><pre>")
                            .append(getEscapeText(value.getValue().toString()))
                            .append("</pre></table>");
                } else if (value.isUnknown()) {
                    buffer.append(value.getErrorUnknownMessage());

                }
            }

            buffer.append("<p>");
        }

        // show user msg
        buffer.append("<p>").append(result.getErrorText());

        buffer.append("<br>");
    }

    /**
     * Replaces "&" first so the ampersands of the entities added afterwards are not escaped again:
     * "<" becomes "&lt;", whereas escaping "&" last would turn it into "&amp;lt;". None of the
     * five characters is special in a regular expression, so replaceAll matches them literally.
     */
    private static String getEscapeText(String origin) {
        String escapeText = origin;
        escapeText = escapeText.replaceAll("&", "&amp;");
        escapeText = escapeText.replaceAll("<", "&lt;");
        escapeText = escapeText.replaceAll(">", "&gt;");
        escapeText = escapeText.replaceAll("\"", "&quot;");
        escapeText = escapeText.replaceAll("'", "&apos;");

        return escapeText;
    }

    /**
     * Supplies the bold heading that formatResult puts before every non-error result.
     */
    protected abstract String getQueryResultString();

    /**
     * Test run
     */
    protected void testRun(List list, final boolean showHost, final String ipAddress) {
        // The whole test run, including the ClientProxy fetches, runs on the Swing event thread
        // after the click handler returns. The dialogs do not respond to input until all results
        // are fetched and the result dialog is closed.
        Runnable runner = new Runnable() {
            public void run() {
                Cursor oldCursor = getCursor();
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                try {

                    StringBuffer buffer = new StringBuffer();

                    if (showHost) {
                        buffer.append("<h2>").append(
                                Snippet.getBundledString("host")).append(": ");
                        buffer.append(ipAddress).append("</h2>");
                    }

                    int size = list.size();
                    for (int j = 0; j < size; j++) {

                        Monitor monitor = (Monitor) list.get(j);

                        // add monitor name
                        buffer.append(
                                "<h3>").append(LABEL_MONITOR_NAME).append(
                                ": ");
                        // Each monitor is headed by the monitor-name label and its schedule name,
                        // followed by its formatted results.
                        buffer.append(monitor.getScheduleName()).append(
                                "</h3>").append("<br>");

                        List resultList = ClientProxy
                                .getInstance().getTestRunResults(monitor);

                        String result = setTestRunResult(resultList);

                        buffer.append(result);
                    }

                    JEditorPane display = new JEditorPane();
                    display.setContentType("text/html");
                    display.setText(buffer.toString());
                    // Caret at 0 so the scroll pane opens at the top of the output rather than at
                    // its end.
                    display.setCaretPosition(0);
                    display.setEditable(false);

                    JScrollPane scrollPane = new JScrollPane(display);
                    scrollPane
                            .setPreferredSize(DialogConstants.VIEW_XLONG_SIZE);

                    JOptionPane optionPane =
                            new JOptionPane(scrollPane, JOptionPane.INFORMATION_MESSAGE);
                    // The option-pane dialog is modal, so setVisible blocks until the user closes
                    // it and the finally block restores the cursor only then. An exception from a
                    // result fetch also restores the cursor, and then no result dialog appears.
                    JDialog dialog =
                            optionPane.createDialog(
                                    ConciseMonitorSecondDialog.this,
                                    DialogConstants.TITLE_TESTRUN);
                    dialog.setResizable(true);
                    dialog.setVisible(true);
                } finally {
                    setCursor(oldCursor);
                }

            }
        };

        SwingUtilities.invokeLater(runner);
    }

    /**
     * Called once, from the constructor, before any subclass field initializer has run; the result
     * is stored in _monitorType.
     */
    protected abstract int getMonitorType();

}
