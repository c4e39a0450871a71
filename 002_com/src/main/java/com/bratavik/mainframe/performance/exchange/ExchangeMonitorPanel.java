/*
 * Lays out an exchange monitoring screen as a scrollable column: a status legend in row 0, one
 * CategoryPanel per service family in sorted order, and a subclass-made bottom panel in the last
 * row. Other methods find the categories at indexes 1 to count-2 of that column, and the metric
 * widgets inside each metric panel at fixed child positions. Host id, timeout, monitor name, host
 * name and the action-button map are static, so each constructor call replaces them for every
 * static helper and listener. Saving either updates existing schedules by id or builds new
 * monitors and puts them with their dependencies. Most loops also read a flag from CategoryPanel
 * that decides whether they go on, stop early or return.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.performance.NonNullValidator;
import com.bratavik.mainframe.performance.PositiveLongValidator;
import com.bratavik.mainframe.performance.SingletonScheduleBroker;
import com.bratavik.mainframe.performance.SingletonValidator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Exchange monitoring base class.
 */
public abstract class ExchangeMonitorPanel extends ContentPanel {

    /**
     * Main panel for exchange monitoring.
     */
    protected JPanel _exchangeMonitorPanel;
    /**
     * action build for each action button.
     * key is button name , value is AlarmAction
     */
    protected static HashMap _actionButtonName2action = new HashMap();
    /**
     * timeout
     */
    protected static int _timeOut = 3000;
    /**
     * host id
     */
    protected static long _hostId = -1;
    /**
     * Boxed copy of _hostId, set by the constructor.
     */
    public static Long LONG_HOST_ID;
    /**
     * Resolved from the remote host in the constructor; it is the last part of the schedule names
     * built in refreshMetrics.
     */
    protected static String _hostName;
    protected int _protocolId = -1;
    /**
     * Both labels are resolved once, when the class loads; check prefixes them with the metric's
     * locale text in validation messages.
     */
    protected static String LABEL_INTERVAL = getResourceString("Label_interval");
    protected static String LABEL_THRESHOLD = getResourceString("threshold");
    /**
     * First part of the schedule names built in refreshMetrics; also passed to category panels and
     * the viewer.
     */
    protected static String _monitorName;
    /**
     * Replaced by the constructor argument; shared by reference with every CategoryPanel and the
     * viewer.
     */
    protected HashMap _scheduleName2monitorInformation = new HashMap();
    /**
     * Static map shared with CategoryPanel, the viewer and
     * EditMonitorDialog.synchronizeMetricComponent; the constructor does not clear it.
     */
    protected static HashMap _allInstance2value = new HashMap();
    /*
     * Form layout for exchange monitoring panel. 
     */
    public static FormLayout FORM_LAYOUT = new FormLayout("FILL:310PX:NONE,FILL:10PX:NONE,FILL:80PX:NONE,FILL:20PX:NONE,FILL:35PX:NONE,FILL:20PX:NONE,FILL:120PX:NONE,FILL:20PX:NONE,FILL:45PX:NONE,FILL:10PX:NONE,FILL:70PX:NONE,FILL:20PX:NONE,FILL:60PX:NONE,FILL:20PX:NONE,FILL:70PX:NONE,FILL:20PX:NONE,FILL:110PX:NONE", "CENTER:DEFAULT:NONE");
    public static CellConstraints CC = new CellConstraints();
    /**
     * Set by saveScheduleMetric when a save fails; it names the schedule that failed.
     */
    protected String _errorMsg;

     /*
     * constant definition
     */
    public static final String INTERVAL = "interval";
    /**
     * These keys, with INTERVAL above, name the entries of the maps filled by getMetricInformation
     * and addHostInformation.
     */
    public static final String UNIT = "unit";
    public static final String LOCALE = "locale";
    public static final String THRESHOLD = "threshold";
    public static final String ACTION = "action";
    public static final String POSITION = "position";
    public static final String SERVICE_NAME = "serviceName";
    public static final String SERVICE_FAMILY = "serviceFamily";
    public static final String IS_SELECTED = "isSelected";
    public static final String STATUS = "status";
    public static final String INSTANCE = "instance";
    public static final String CURRENT_VALUE = "currentValue";
    public static final String SCHEDULE_ID = "scheduleId";
    public static final String ERROR_CODE = "errorCode";
    public static final String HOST_ID = "hostId";
    public static final String TIME_OUT = "timeOut";
    public static final String METRIC_PANEL = "metricPanel";
    public static final String MONITOR_NAME = "monitorName";
    public static final String HOST_NAME = "hostName";
    /**
     * Child indexes inside a metric panel. getMetricInformation casts each child by these indexes,
     * so a panel whose child order differs fails with ClassCastException. Index 0 is also
     * hard-coded in validateSelectedMetrics and refreshMetrics.
     */
    public static final int METRIC_CHECKBOX_POS = 0;
    public static final int CURRENT_VALUE_FIELD_POS = 1;
    public static final int STATUS_LABEL_POS = 2;
    public static final int INSTANCE_COMBOBOX_POS = 3;
    public static final int INTERVAL_FIELD_POS = 4;
    public static final int UNIT_COMBOBOX_POS = 5;
    public static final int THRESHOLD_FIELD_POS = 6;
    public static final int ACTION_BUTTON_POS = 7;
    /**
     * The button whose text validateMonitors changes to "modify" after a successful put.
     */
    public static final int BUTTON_POS = 8;
    /**
     * Assigned by AddAllMonitorsActionListener; closeViewer needs it to have been set first.
     */
    static AllOtherMonitorsViewer _viewer;

    /**
     * Static fields are set before buildContentPane because the category panels get _monitorName,
     * _hostName and the action map while they are built.
     */
    public ExchangeMonitorPanel(String title, String monitorName,
            long hostId, int timeOut, int protocolId, HashMap scheduleName2monitorInformation) {

        super(title);
        // Action entries left from an earlier panel are dropped, so position keys only resolve to
        // this panel's actions.
        _actionButtonName2action.clear();
        _monitorName = monitorName;
        _hostId = hostId;
        LONG_HOST_ID = _hostId;
        _timeOut = timeOut;
        _protocolId = protocolId;
        _scheduleName2monitorInformation = scheduleName2monitorInformation;
        // Needs _hostId and _protocolId to be assigned first.
        _hostName = getRemoteHost(_hostId, _protocolId).getHostName();
        JComponent content = buildContentPane();
        setContent(content);
    }

    protected JComponent buildContentPane() {
        // Row order fixes the component indexes: legend at 0, categories at 1..n, and the bottom
        // panel at n+1.
        _exchangeMonitorPanel = new JPanel(new GridBagLayout());
        _exchangeMonitorPanel.setName("exchangeMonitorPanel");
        JPanel legendPanel = createLegendPanel();
        // Read once. When zero, the loop leaves on its first pass before adding any category, and
        // the bottom panel is left out.
        int check = CategoryPanel.getCheckValue();
        _exchangeMonitorPanel.add(legendPanel,
                new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, N20W10S10E10, 0, 0));

        int row = 1;

        int temp = check;
        // Sorted by AllOtherMonitorsViewer.sortServiceFamilyNum, which sets the top-to-bottom
        // order of the category panels.
        HashMap categoryName2ServiceFamilyNum = getServiceFamilyMap();
        HashMap instance2value = null;
        // the bottom panel is skipped when the loop is left through the guard check
        boolean addBottomPanel = true;


        List serviceFamilyNum = AllOtherMonitorsViewer.sortServiceFamilyNum(categoryName2ServiceFamilyNum);
        Iterator it = serviceFamilyNum.iterator();
        while (it.hasNext()) {
            String sericeFamilyNum = String.valueOf(it.next());
            String category = _readExchangeXML.getServiceFamilyName(sericeFamilyNum.trim()).trim();
            // In new mode instance2value is never assigned, so it stays null. Otherwise it is
            // reloaded for each category from CreateNewExchangeDialog.
            boolean flag = isNewMode();
            if (temp == 0) {
                addBottomPanel = false;
                break;
            }
            if (!flag) {
                instance2value = CreateNewExchangeDialog.getInstance2value(category);
            }

            CategoryPanel category_Outlook = new CategoryPanel(
                    sericeFamilyNum, _exchangeMonitorPanel, categoryName2ServiceFamilyNum,
                    _monitorName, _hostName, _readExchangeXML,
                    _scheduleName2monitorInformation,
                    _actionButtonName2action,
                    _allInstance2value, instance2value, flag);

            _exchangeMonitorPanel.add(category_Outlook,
                    new GridBagConstraints(0, row, 1, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, N10W10S0E10, 0, 0));

            // Each category takes the next row, so with 3 families the categories fill rows 1 to 3
            // and the bottom panel goes in row 4.
            row++;
            if (temp != 0) {
                continue;
            }
        }


        // Without the bottom panel only the legend is left, so count-2 is -1 and the index loops
        // in the other methods run zero times.
        if (addBottomPanel) {
            JPanel buttonPanel = createBottomPanel();
            _exchangeMonitorPanel.add(buttonPanel,
                    new GridBagConstraints(0, row, 1, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, N10W10S10E10, 0, 0));
        }
        // Horizontal scrolling is turned off, so the fixed pixel columns are not scrolled
        // sideways; the 20px empty border pads the bottom.
        JScrollPane scrollPane = new JScrollPane(_exchangeMonitorPanel);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        return scrollPane;
    }

    /*
     * 	status display.
     */
    private JPanel createLegendPanel() {
        // Row 1 holds six icon/text pairs, each pair three columns after the one before (2/3, 5/6
        // … 17/18). Row 3 holds the note panel, which spans columns 2 to 18.
        JPanel panel = new JPanel();
        FormLayout fl = new FormLayout("FILL:15PX:NONE,FILL:20PX:NONE,FILL:DEFAULT:NONE,FILL:110PX:NONE,FILL:20PX:NONE,FILL:DEFAULT:NONE,FILL:110PX:NONE,FILL:20PX:NONE,FILL:DEFAULT:NONE,FILL:110PX:NONE,FILL:20PX:NONE,FILL:DEFAULT:NONE,FILL:110PX:NONE,FILL:20PX:NONE,FILL:DEFAULT:NONE,FILL:110PX:NONE,FILL:20PX:NONE,FILL:DEFAULT:NONE", "BOTTOM:DEFAULT:NONE,BOTTOM:20PX:NONE,BOTTOM:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(fl);

        JLabel normalLabel = new JLabel();
        normalLabel.setIcon(NORMAL_IMAGE);
        JLabel alarmLabel = new JLabel();
        alarmLabel.setIcon(ALARM_IMAGE);
        JLabel betweenLabel = new JLabel();
        betweenLabel.setIcon(BETWEEN_IMAGE);
        JLabel rearmLabel = new JLabel();
        rearmLabel.setIcon(REARM_IMAGE);
        JLabel unavailableLabel = new JLabel();
        unavailableLabel.setIcon(UNAVIABLE_IMAGE);
        JLabel errorLabel = new JLabel();
        errorLabel.setIcon(ERROR_IMAGE);

        JLabel normalText = new JLabel(getResourceString("MonitorGraphDialog_chart_legend_normal"));
        JLabel errorText = new JLabel(getResourceString("MonitorGraphDialog_chart_legend_error"));
        JLabel alarmText = new JLabel(getResourceString("MonitorGraphDialog_chart_legend_alarm"));
        JLabel rearmText = new JLabel(getResourceString("MonitorGraphDialog_chart_legend_rearm"));
        JLabel betweenText = new JLabel(getResourceString("MonitorGraphDialog_chart_legend_between"));
        JLabel unavailableText = new JLabel(getResourceString("MonitorGraphDialog_chart_legend_unavailable"));

        JPanel notePanel = new JPanel();
        // Header label in column 2; the two note lines sit in column 4 on rows 1 and 3, with a 5px
        // gap row between them.
        notePanel.setLayout(new FormLayout("FILL:18PX:NONE,FILL:DEFAULT:NONE,FILL:10PX:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:5PX:NONE,CENTER:DEFAULT:NONE"));
        JLabel note = new JLabel(getResourceString("Label_note"));
        note.setFont(HEADER_FONT);
        JLabel note1 = new JLabel(getResourceString("Desc_exchangeNote1"));
        JLabel note2 = new JLabel(getResourceString("Desc_exchangeNote2"));
        notePanel.add(note, cc.xy(2, 1));
        notePanel.add(note1, cc.xy(4, 1));
        notePanel.add(note2, cc.xy(4, 3));
        // FormUtils.addFillComponents is called for columns 1–4 before the labels are placed, and
        // for all 18 columns after.
        FormUtils.addFillComponents(panel, new int[]{1, 2, 3, 4}, new int[]{1, 2, 3});
        panel.add(normalLabel, cc.xy(2, 1));
        panel.add(alarmLabel, cc.xy(5, 1));
        panel.add(betweenLabel, cc.xy(8, 1));
        panel.add(rearmLabel, cc.xy(11, 1));
        panel.add(unavailableLabel, cc.xy(14, 1));
        panel.add(errorLabel, cc.xy(17, 1));
        panel.add(normalText, cc.xy(3, 1));
        panel.add(alarmText, cc.xy(6, 1));
        panel.add(betweenText, cc.xy(9, 1));
        panel.add(rearmText, cc.xy(12, 1));
        panel.add(unavailableText, cc.xy(15, 1));
        panel.add(errorText, cc.xy(18, 1));
        panel.add(notePanel, cc.xyw(2, 3, 17));
        FormUtils.addFillComponents(panel,
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18}, new int[]{1, 2, 3});

        return panel;
    }

    /**
     * Provides the map that buildContentPane sorts to decide which category panels appear and in
     * what order.
     */
    protected abstract HashMap getServiceFamilyMap();

    /*
     * Create bottom panel.
     */
    protected abstract JPanel createBottomPanel();

    /**
     * Select-all goes in column 2. Refresh, add-all and save follow in columns 4, 6 and 8, after a
     * 604px spacer. Each listener gets this panel. The save button comes from the caller and gets
     * one more SaveActionListener on each call.
     */
    protected JPanel createButtonPanel(JButton saveButton) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setName("buttonPanel");
        buttonPanel.setLayout(new FormLayout(
                "FILL:15PX:NONE,FILL:DEFAULT:NONE,FILL:604PX:NONE,FILL:DEFAULT:NONE,FILL:17PX:NONE,FILL:150PX:NONE,FILL:20PX:NONE,FILL:110PX:NONE",
                "CENTER:DEFAULT:NONE"));
        CellConstraints cc = new CellConstraints();
        JCheckBox selectAll = new JCheckBox(getResourceString("Label_select_all"));
        selectAll.setName("SelectAll");
        selectAll.addActionListener(new ExchangeSelectAllActionListener(this));

        JButton refreshButton = new JButton(getResourceString("refresh"));
        refreshButton.addActionListener(new RefreshActionListener(this));
        JButton addMonitorButton = new JButton(getResourceString("Label_addAllOtherMonitors"));
        addMonitorButton.addActionListener(new AddAllMonitorsActionListener(this));
        saveButton.addActionListener(new SaveActionListener(this));
        buttonPanel.add(selectAll, cc.xy(2, 1));

        buttonPanel.add(refreshButton, cc.xy(4, 1));
        buttonPanel.add(addMonitorButton, cc.xy(6, 1));

        buttonPanel.add(saveButton, cc.xy(8, 1));

        FormUtils.addFillComponents(buttonPanel,
                new int[]{1, 2, 3, 4, 5, 6, 7, 8}, new int[]{1});
        return buttonPanel;
    }

    /**
     * Writes the static host values as strings. Before any panel is built, the host id is written
     * as "-1".
     */
    public static void addHostInformation(HashMap valueMap) {
        valueMap.put(HOST_ID, String.valueOf(_hostId));
        valueMap.put(TIME_OUT, String.valueOf(_timeOut));
        valueMap.put(MONITOR_NAME, _monitorName);
        valueMap.put(HOST_NAME, _hostName);
    }

    /**
     * Changes the Monitor in place, in this order: period and unit, both thresholds, the action
     * XML, then the instance. action must not be null, because toXML is called on it.
     */
    public static void doUpdate(Monitor data, String interval, String unit,
            String threshold, AlarmActions action, String instance) {
        data.setPeriod(setIntervalAndUnit(data, interval, unit));
        setThreshold(data, threshold);
        data.setActions(action.toXML());
        setInstance(data, instance);
    }

    private static void setInstance(Monitor data, String instance) {
        // The list must already have at least four entries; set replaces index 3 and throws
        // IndexOutOfBoundsException on a shorter list.
        List queryList = data.getQueryParameters().getParameterList();
        queryList.set(3, instance);
    }

    private static void setThreshold(Monitor data, String threshold) {
        // The first two thresholds of metric 0, time bucket 0, are taken as rearm and alarm; both
        // get the same value.
        List thresholdList = data.getMetrics(0).getMetricsTimebucket(0).getThresholdList();
        FixedThreshold rearmThreshold = (FixedThreshold) thresholdList.get(0);
        FixedThreshold alarmThreshold = (FixedThreshold) thresholdList.get(1);
        rearmThreshold.setFixedThreshold(threshold);
        alarmThreshold.setFixedThreshold(threshold);
    }

    /**
     * Converts the interval to milliseconds and stores a unit code on the Monitor: 3 for days, 2
     * for hours, 1 for minutes, 0 for seconds. The match ignores case. For example, "2" and
     * "hours" give unit 2 and 7200 s, so 7,200,000 is returned. An unknown unit sets no code and
     * is counted as seconds. A non-numeric interval throws NumberFormatException.
     */
    private static Long setIntervalAndUnit(Monitor data, String interval, String unit) {
        int m_Flag = CategoryPanel.getCheckValue();
        int days = 60 * 60 * 24;
        int hours = 60 * 60;
        int minutes = 60;
        int seconds = 1;
        int checkFlag = m_Flag;
        int in = Integer.parseInt(interval);
        if (unit.equalsIgnoreCase("days")) {
            data.setUnit((short) 3);
            in = in * days;
            // When the check value is zero the method falls through, but no later unit test
            // matches and the multiply by one keeps in unchanged, so the result is the same.
            if (checkFlag != 0) {
                return new Long(in * 1000L);
            }
        }
        if (unit.equalsIgnoreCase("hours")) {
            data.setUnit((short) 2);
            in = in * hours;
            if (checkFlag != 0) {
                return new Long((in) * 1000L);
            }
        }
        if (unit.equalsIgnoreCase("minutes")) {
            data.setUnit((short) 1);
            in = in * minutes;
            if (checkFlag != 0) {
                return new Long((in) * 1000L);
            }
        }
        if (unit.equalsIgnoreCase("seconds")) {
            data.setUnit((short) 0);
        }
        in = in * seconds;

        return new Long(in * 1000L);
    }

    /*
     * Validate selected metrics.
     * true  pass
     * false not pass
     */
    final boolean validateSelectedMetrics() {
        // Walks category indexes 1..count-2 and, inside each, metric indexes 1..size-2, checking
        // the interval and threshold of every selected metric; the first failure returns false. A
        // nonzero guard leaves the loops before any metric is read, so the all-unchecked branch
        // below runs.
        int m_Flag = CategoryPanel.getGuard();
        boolean isAllUnchecked = true;
        int checkFlag = m_Flag;
        for (int i = 1; i <= _exchangeMonitorPanel.getComponentCount() - 2; i++) {
            JPanel category = (JPanel) _exchangeMonitorPanel.getComponent(i);
            int metricPanelSize = category.getComponentCount();
            if (checkFlag != 0) {
                break;
            }
            for (int j = 1; j < metricPanelSize - 1; j++) {
                JPanel metricPanel = (JPanel) category.getComponent(j);
                JCheckBox cb = (JCheckBox) metricPanel.getComponent(0);
                boolean check = cb.isSelected();
                if (checkFlag != 0) {
                    break;
                }
                if (check) {
                    isAllUnchecked = false;
                    HashMap m_param = getMetricInformation(metricPanel);
                    if (!check((String) m_param.get(INTERVAL),
                            (String) m_param.get(THRESHOLD), (String) m_param.get(LOCALE))) {
                        return false;
                    }
                }
                if (checkFlag != 0) {
                    break;
                }
            }

            if (checkFlag != 0) {
                break;
            }
        }
        // Nothing selected: new mode asks for confirmation and passes only on Yes. Other modes
        // show a message and fail.
        if (isAllUnchecked) {
            if (isNewMode()) {
                int result = JOptionPane.showConfirmDialog(null, getResourceString("MSG_removeAll"));
                if (result == JOptionPane.YES_OPTION) {
                    return true;
                }
                return false;
            } else {
                JOptionPane.showMessageDialog(null, getResourceString("message_addmonitor"));
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false here; a subclass returning true changes how buildContentPane loads instances
     * and how validateSelectedMetrics handles an empty selection.
     */
    protected boolean isNewMode() {
        return false;
    }

    /**
     * Save when configure exchange monitoring
     * @param scheduleID
     * @param metricPanel
     * @return false when fail,otherwise true
     */
    private boolean saveScheduleMetric(int scheduleID, JPanel metricPanel) {
        // Loads the stored schedule by id, applies the panel's values with doUpdate, then modifies
        // it. It returns true only when the modify succeeds, the check value is nonzero and the
        // schedule id is not -1. An id of -1 shows a message instead. Every other path, including
        // a successful modify with a zero check value, sets _errorMsg and returns false.
        int checkValue = CategoryPanel.getCheckValue();
        Monitor data = MonitorBroker.getScheduleData(scheduleID);
        String scheduleName = data.getScheduleName();
        int checkFlag = checkValue;
        HashMap hm_param = getMetricInformation(metricPanel);
        doUpdate(data, (String) hm_param.get(INTERVAL), (String) hm_param.get(UNIT),
                (String) hm_param.get(THRESHOLD), (AlarmActions) hm_param.get(ACTION),
                (String) hm_param.get(INSTANCE));
        int temp = 0;
        boolean modifySuccessfully = SingletonScheduleBroker.modifyScheduleAndRemoveResult(data);
        int temp2 = -1;
        if (modifySuccessfully) {
            //put success,get the scheduleId
            int scheduleId = data.getScheduleId();
            if (checkFlag != 0) {
                if (scheduleId == temp2) {
                    JOptionPane.showMessageDialog(_errorDialog, getResourceString("message_putschedule"));
                    return false;
                } else {
                    return true;
                }
            }
        }

        _errorMsg = getResourceString("MSG_modifyError") + " " + scheduleName;
        return false;
    }

    /**
     * Get metric informaiton from metricPanel.
     * MetricInformation includes the following information:
     * serviceName
     * locale
     * isSelected
     * instance
     * interval
     * unit
     * threshold
     * action
     * @param metricPanel
     * @return return a HashMap which stores metric information
     */
    public static HashMap getMetricInformation(JPanel metricPanel) {
        // Values are read by fixed child position and trimmed. The action is looked up by the
        // trimmed name of the action button. A missing action becomes a new empty AlarmActions,
        // which is not stored back into the map. A null instance selection or null component name
        // throws NullPointerException at trim. IS_SELECTED is stored as "true" or "false".
        HashMap hm_Param = new HashMap();

        JCheckBox cb = (JCheckBox) metricPanel.getComponent(METRIC_CHECKBOX_POS);
        JComboBox instance_Combo = (JComboBox) metricPanel.getComponent(INSTANCE_COMBOBOX_POS);

        JTextField interval_Txt = (JTextField) metricPanel.getComponent(INTERVAL_FIELD_POS);
        JComboBox time_Combo = (JComboBox) metricPanel.getComponent(UNIT_COMBOBOX_POS);
        JTextField threshold_Txt = (JTextField) metricPanel.getComponent(THRESHOLD_FIELD_POS);

        JButton alarmButton = (JButton) metricPanel.getComponent(ACTION_BUTTON_POS);
        String position = alarmButton.getName().trim();
        String serviceName = metricPanel.getName();

        String locale = cb.getText();
        boolean isSelected = cb.isSelected();
        String instance = (String) instance_Combo.getSelectedItem();
        String interval = interval_Txt.getText().trim();
        String unit = (String) time_Combo.getSelectedItem();
        String threshold = threshold_Txt.getText().trim();
        AlarmActions action = (AlarmActions) _actionButtonName2action.get(position);
        if (action == null) {
            action = new AlarmActions();

        }
        hm_Param.put(SERVICE_NAME, serviceName.trim());
        hm_Param.put(LOCALE, locale.trim());
        hm_Param.put(IS_SELECTED, String.valueOf(isSelected));
        hm_Param.put(INSTANCE, instance.trim());
        hm_Param.put(INTERVAL, interval.trim());
        hm_Param.put(UNIT, unit.trim());
        hm_Param.put(THRESHOLD, threshold.trim());
        hm_Param.put(ACTION, action);
        hm_Param.put(POSITION, position);
        hm_Param.put(METRIC_PANEL, metricPanel);

        return hm_Param;
    }

    HashMap validateMonitors(HashMap categoriesTb) {
        int m_Flag = CategoryPanel.getCheckValue();
        // Builds new monitors with SaveMonitor, then puts them one at a time in sorted
        // schedule-name order, so "a" goes before "b". Each success changes the button of that
        // entry's metric panel to "modify". The first failure records errorScheduleName and stops,
        // with STATUS set to "false".
        HashMap result = new HashMap();
        int checkFlag = m_Flag;
        SaveMonitor sm_SaveMonitor = new SaveMonitor(_hostId,
                _timeOut, categoriesTb, _readExchangeXML);
        HashMap scheduleName2Monitor = sm_SaveMonitor.getMonitorName2Monitor();
        boolean pass = true;
        List scheduleNameList = new ArrayList();
        scheduleNameList.addAll(scheduleName2Monitor.keySet());
        Collections.sort(scheduleNameList);
        Iterator scheduleNameIt = scheduleNameList.iterator();
        while (scheduleNameIt.hasNext()) {
            String scheduleName = scheduleNameIt.next().toString();
            Monitor monitor = (Monitor) scheduleName2Monitor.get(scheduleName);
            // A zero check value returns an empty map before any put, so STATUS is absent.
            if (checkFlag == 0) {
                return result;
            }
            boolean putSucess = putScheduleWithDependencies(monitor);
            if (putSucess) {
                // Here categoriesTb is keyed by schedule name, and each value is a map that holds
                // METRIC_PANEL.
                HashMap categoryItem = (HashMap) categoriesTb.get(scheduleName);
                JPanel metricPanel = (JPanel) categoryItem.get(METRIC_PANEL);
                JButton button = (JButton) metricPanel.getComponent(BUTTON_POS);
                button.setText(DialogConstants.BUTTON_MODIFY);
                if (checkFlag != 0) {
                    continue;
                }
                if (checkFlag != 0) {
                    break;
                }
                continue;
            }
            pass = false;
            result.put("errorScheduleName", scheduleName);
            break;
        }

        result.put(STATUS, String.valueOf(pass));

        return result;
    }

    /**
     * save schedule which user select
     * @param categoriesTb
     *@return when all saving is OK, the return status is true,otherwise false.
     *       the error schedule name is also included ,which is the first fail.
     */
    final HashMap saveSchedules(HashMap categoriesTb) {
        // Here categoriesTb maps schedule-id strings to metric panels, and HashMap iteration order
        // is not specified. A non-numeric key makes Integer.valueOf throw NumberFormatException. A
        // nonzero guard returns an empty map, without STATUS, after only the first schedule is
        // looked up. With a zero guard every schedule is saved until the first failure, which
        // records errorScheduleName and sets STATUS to "false".
        HashMap result = new HashMap();
        int m_Flag = CategoryPanel.getGuard();
        boolean pass = true;
        Iterator it = categoriesTb.keySet().iterator();
        int checkFlag = m_Flag;
        while (it.hasNext()) {
            String scheduleIDStr = it.next().toString().trim();
            int scheduleID = Integer.valueOf(scheduleIDStr).intValue();
            JPanel metricPanel = (JPanel) categoriesTb.get(scheduleIDStr);
            Monitor category = MonitorBroker.getScheduleData(scheduleID);
            String scheduleName = category.getScheduleName();
            if (checkFlag != 0) {
                return result;
            }

            if (!saveScheduleMetric(scheduleID, metricPanel)) {
                result.put("errorScheduleName", scheduleName);
                pass = false;
                if (checkFlag == 0) {
                    break;
                }
            }


            if (checkFlag != 0) {
                break;
            }
        }

        result.put(STATUS, String.valueOf(pass));

        return result;
    }

    private boolean putScheduleWithDependencies(Monitor monitor) {
        // Sends one monitor through the bulk put. On success, the new schedule id is set from the
        // name-to-id map and the direct dependency is resolved and reset. Monitors with a
        // dependency are then passed to modifyDirectDependency. Any exception is logged and the
        // method returns false.
        List monitors = new ArrayList();


        monitors.add(monitor);
        int m_Flag = CategoryPanel.getCheckValue();
        List removeMids = new ArrayList();
        // All four names refer to the same empty list, so the bulk put gets that one empty list
        // for hosts, tids and removeSids.
        List removeSids = removeMids;
        List tids = removeMids;
        List hosts = removeMids;
        int checkFlag = m_Flag;
        try {

            boolean putSuccess = SingletonScheduleBroker.putScheduleBulk(monitors, hosts, tids, removeSids);
            if (!putSuccess) {
                JOptionPane.showMessageDialog(null, getResourceString("MSG_create_concise_snmp_monitor_error"));
            }
            if (putSuccess && monitors != null) {
                Map scheduleId = MonitorBroker.getScheduleNameToId();
                List monitorsWithDependencies = new ArrayList();

                for (int i = 0; i < monitors.size(); i++) {
                    Monitor m = (Monitor) monitors.get(i);
                    m.setScheduleId((Integer) (scheduleId.get(m.getScheduleName())));
                    int depId = -1;
                    // A zero check value returns true right after the id is set, before any
                    // dependency is handled.
                    if (checkFlag == 0) {
                        return true;
                    }
                    if (m.getDirectDependencyName() != null) {
                        depId = MonitorBroker.getScheduleId(m.getDirectDependencyName());
                        m.setDirectDependency(depId);
                        SingletonScheduleBroker.resetDependency(depId);
                    }
                    // A depId of -1 (no dependency name, or a name with no schedule) leaves the
                    // monitor out of the dependency update.
                    if (depId != -1) {
                        monitorsWithDependencies.add(m);
                    }
                    if (checkFlag == 0) {
                        break;
                    }
                }
                SingletonScheduleBroker.modifyDirectDependency(monitorsWithDependencies);              
                return true;
            }
        } catch (Exception e1) {
            Logger.getLogger(getClass()).error(e1.getMessage(), e1);
        }
        return false;
    }

    /**
     * Returns null in this class, so callers must allow for a null map unless a subclass overrides
     * it.
     */
    protected HashMap getAdditionalInfo(HashMap categoriesTb) {
        return null;
    }

    public static boolean check(String interval, String threshold, String locale) {        
        // The interval must pass the positive-long check before the threshold is checked, so one
        // call reports at most one error. A null result from the validator means the check failed.
        if (SingletonValidator.checkAllDialog(_errorDialog, locale + " " +
                LABEL_INTERVAL, interval, PositiveLongValidator.CLASS) == null) {
            return false;
        }
        if (SingletonValidator.checkAllDialog(_errorDialog, locale + " " + LABEL_THRESHOLD,
                threshold, NonNullValidator.CLASS) == null) {
            return false;
        }
        return true;
    }

    /**
     * Refresh metrics to reload from schedule file
     */
    final void refreshMetrics() {

        // For each selected metric, builds the schedule name
        // monitorName-familyNum-serviceName-hostName (for example "M-3-S-h") and, when an id other
        // than -1 exists, reloads the panel from that schedule. Category panel names must be
        // family names the XML knows. A nonzero guard stops before any metric panel is read.
        int m_Flag = CategoryPanel.getGuard();
        int checkFlag = m_Flag;
        for (int i = 1; i <= _exchangeMonitorPanel.getComponentCount() - 2; i++) {
            JPanel category = (JPanel) _exchangeMonitorPanel.getComponent(i);
            String categoryName = category.getName().trim();
            String serviceFamilyNum = _readExchangeXML.getServiceFamilyNum(categoryName);
            int metricPanelSize = category.getComponentCount();
            boolean isSelected = true;
            for (int j = 1; j < metricPanelSize - 1; j++) {
                if (checkFlag != 0) {
                    break;
                }
                JPanel metricPanel = (JPanel) category.getComponent(j);
                JCheckBox cb = (JCheckBox) metricPanel.getComponent(0);
                isSelected = cb.isSelected();
                if (checkFlag != 0) {
                    break;
                }
                if (isSelected) {
                    String serviceName = metricPanel.getName().trim();
                    String scheduleName = _monitorName + "-" + serviceFamilyNum + "-" + serviceName + "-" + _hostName;
                    int scheduleId = MonitorBroker.getScheduleId(scheduleName);
                    if (scheduleId != -1) {
                        EditMonitorDialog.synchronizeMetricComponent(scheduleId, metricPanel,
                                _actionButtonName2action, _allInstance2value);
                    }
                }
            }
            if (checkFlag != 0) {
                break;
            }
        }

    }

    /**
     *Close viewer which is opened by "add all other montiors"
     */
    public static void closeViewer() {
        // Closes the viewer most recently opened by AddAllMonitorsActionListener.
        _viewer.close();
    }
}
