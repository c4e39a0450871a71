/*
 * Builds the shared Swing form for the device monitor dialogs: a titled list of devices, a
 * fixed-threshold section and a button that edits alarm actions. Subclasses supply the border
 * title, set _showUnit and _useCheckboxInMainPane, and then call createComponent. createComponent
 * builds the device list, the threshold pane and the action pane in that order. The list is either
 * pre-selected check boxes or a single-choice radio group, and in radio mode clicking a device
 * copies its text into the threshold result field. The condition combo, the result and break
 * fields and the accepted AlarmActions are kept as state and read back through the public getters
 * and getAction.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.trapreceiver.AlarmActionsDialog;
import com.bratavik.mainframe.util.FormUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public abstract class DevicesMonitorPane extends JPanel {
    /**
     * These bundle lookups run at class initialisation, so a missing key stops the class from
     * loading.
     */
    protected static final String LABEL_ARM_BREAKS_1 = fromBundle("label_armpermittedbreaks1");
    protected static final String LABEL_FIXED_THRESHOLD = fromBundle("Label_fixed_threshold");

    private static final String DEFALUT_ALARM_BREAK = "1";
    private static final String CONFIG_ACTION = fromBundle("Lable_configure_action");

    /**
     * This field and the condition combo are created only in initThresholdPane, so their getters
     * need createComponent to have run first.
     */
    private JTextField _alarmBreakField;
    private JTextField _thresholdResultField = new JTextField();

    private JLabel _resultUnitLabel;
    private JComboBox _thresholdConditionBox;
    /**
     * Holds the last alarm actions confirmed in the dialog; it stays null until the user confirms
     * one, and getAction then returns null.
     */
    private AlarmActions _action;

    /**
     * Both flags are read while the form is built, so subclasses must set them before
     * createComponent; later changes do not affect panes already made.
     */
    protected boolean _showUnit = true;
    protected boolean _useCheckboxInMainPane = true;

    protected JScrollPane getScrollPane(JComponent comp) {
        JScrollPane scrollPane = new JScrollPane(comp);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
    }

    /**
     * Places the device list, threshold pane and action pane in column 2, rows 2, 4 and 6, of a
     * 3-column by 7-row grid, then hands every column and row index to
     * FormUtils.addFillComponents.
     */
    protected void createComponent(Map idWithName) {
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE",
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        this.setLayout(layout);
        this.add(getMainPane(idWithName), cc.xywh(2, 2, 1, 1));
        this.add(initThresholdPane(), cc.xy(2, 4));
        this.add(initActionPane(), cc.xy(2, 6));
        FormUtils.addFillComponents(this, new int[]{1, 2, 3}, new int[]{1, 2, 3, 4, 5, 6, 7});
    }

    /**
     * Sorts the map keys and lays them out one per row from row 1, each spanning the three
     * columns; the row count comes from getFormLayout(length).
     */
    protected JPanel initDevicesPane(Map idWithName) {
        if (_useCheckboxInMainPane) {
            List ids = new ArrayList(idWithName.keySet());
            int length = ids.size();
            CommonUtil.sortIgnoreCase(ids);
            FormLayout layout = this.getFormLayout(length);
            JPanel pane = new JPanel(layout);
            CellConstraints cc = new CellConstraints();
            int index = 0;
            for (int i = 0; i < length; i++) {
                // Check-box mode requires Integer keys, and the map values become the labels.
                Integer id = (Integer) ids.get(i);
                String name = (String) idWithName.get(id);
                MonitorCheckBox ckbox = new MonitorCheckBox(id, name);
                // Every device starts selected, so by default all of them are monitored.
                ckbox.setSelected(true);
                pane.add(ckbox, cc.xywh(1, ++index, 3, 1));
            }
            fillComponents(pane, length);
            return pane;
        } else {
            int length = idWithName.size();
            FormLayout layout = this.getFormLayout(length);
            CellConstraints cc = new CellConstraints();
            List ids = new ArrayList(idWithName.keySet());
            CommonUtil.sortIgnoreCase(ids);
            int index = 0;
            // Radio mode requires String keys, which become the button text; map values are
            // unused, and the ButtonGroup keeps at most one device chosen.
            ButtonGroup radioGroup = new ButtonGroup();
            JPanel pane = new JPanel(layout);
            for (int i = 0; i < length; i++) {
                String name = (String) ids.get(i);
                JRadioButton radio = new JRadioButton(name);
                // Each button gets its own listener from getRadioActionListener, which subclasses
                // can override.
                radio.addActionListener(getRadioActionListener());
                radioGroup.add(radio);
                pane.add(radio, cc.xywh(1, ++index, 3, 1));
            }
            fillComponents(pane, length);
            return pane;
        }
    }

    protected ActionListener getRadioActionListener() {
        return new SelectedActionListener(this);
    }

    /**
     * In check-box mode the scrolling list spans rows 1 to 5 of the growing column 1, with Select
     * all and Clear all in column 3, rows 1 and 3. Radio mode has no such buttons and puts the
     * title straight on the scroll pane.
     */
    protected JComponent getMainPane(Map oIDS) {
        if (_useCheckboxInMainPane) {
            // Declared final so that both button listeners walk this same scroll pane.
            final JScrollPane devicesPane = getScrollPane(initDevicesPane(oIDS));
            FormLayout layout = new FormLayout(
                    "FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                    "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)");
            CellConstraints cc = new CellConstraints();
            JPanel tmpPane = new JPanel(layout);
            tmpPane.setBorder(new TitledBorder(getTitleBorderText()));
            tmpPane.add(devicesPane, cc.xywh(1, 1, 1, 5));
            JButton button = new JButton(fromBundle("Label_select_all"));
            button.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    setAllMonitorCheckBoxSelected(devicesPane, true);

                }

            });
            JButton button2 = new JButton(
                    fromBundle("Label_clear_all"));
            button2.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    setAllMonitorCheckBoxSelected(devicesPane, false);
                }

            });

            tmpPane.add(button, cc.xy(3, 1));
            tmpPane.add(button2, cc.xy(3, 3));
            FormUtils.addFillComponents(tmpPane, new int[]{1, 2, 3}, new int[]{1, 2,
                    3, 4, 5});
            return tmpPane;
        } else {
            JScrollPane scrollPane = getScrollPane(initDevicesPane(oIDS));
            scrollPane.setBorder(new TitledBorder(getTitleBorderText()));
            return scrollPane;
        }

    }

    protected JPanel initActionPane() {
        // The button sits in the fixed column 2, so the growing column 1 pushes it to the right
        // edge.
        FormLayout layout = new FormLayout("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE",
                "FILL:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        JPanel pane = new JPanel(layout);
        JButton button = new JButton(CONFIG_ACTION);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The current actions are written to XML and parsed back with the time-bucket
                    // map, so the dialog edits a fresh object. An empty string is parsed when
                    // nothing is configured yet.
                    String actionStr = "";
                    if (DevicesMonitorPane.this._action != null) {
                        actionStr = DevicesMonitorPane.this._action.toXML();
                    }
                    AlarmActions action = AlarmActions.fromXML(actionStr, MonitorBroker.getID2TimebucketMap());
                    AlarmActionsDialog dialog = new AlarmActionsDialog(Startup.getFrame(),
                            fromBundle("title_alarm_actions"),
                            true,
                            action,
                            false,
                            ClientProxy.getInstance().getProbe().getId());
                    dialog.pack();
                    dialog.showCenterOnOwner();
                    // _action is replaced only on confirmation, so cancelling keeps the previous
                    // value.
                    if (dialog.isOK()) {
                        DevicesMonitorPane.this._action = dialog.getAlarmActions();
                    }
                } catch (Exception ex) {
                    Logger.getLogger(DevicesMonitorPane.class).error(ex.getMessage(), ex);
                    JOptionPane.showMessageDialog(DevicesMonitorPane.this, ex.getMessage());
                }
            }
        });
        pane.add(button, cc.xy(2, 1));
        FormUtils.addFillComponents(pane, new int[]{1, 2}, new int[]{1});
        return pane;
    }

    protected String getAction() {
        return _action != null ? _action.toXML() : null;
    }

    protected abstract String getTitleBorderText();

    /**
     * Builds oTypes + 1 pairs of rows, each a growing centred row then a fixed one, under three
     * columns with a growing middle column. For oTypes = 2 that is six rows, while initDevicesPane
     * fills only rows 1 and 2. With oTypes = 0 one pair is still produced.
     */
    protected FormLayout getFormLayout(int oTypes) {
        String column = "FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE";
        String fillDefault = "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < oTypes; i++) {
            sb.append(fillDefault).append(",");
        }
        sb.append(fillDefault);
        if (sb.toString().endsWith(",")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return new FormLayout(column, sb.toString());
    }

    /**
     * Row 1 holds the labels, the condition combo in column 4, the result field in column 6 and,
     * only when _showUnit is true, a % label in column 8. Row 3 holds the permitted-breaks field,
     * which defaults to 1, with the closing label across columns 4 to 6.
     */
    protected JPanel initThresholdPane() {
        FormLayout layout = new FormLayout(
                "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:108PX:NONE,FILL:11PX:NONE,FILL:100PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        JPanel pane = new JPanel(layout);
        pane.setBorder(new TitledBorder(fromBundle("Title_border")));
        pane.add(new JLabel(LABEL_FIXED_THRESHOLD), cc.xy(1, 1));

        pane.add(new JLabel(fromBundle("Label_general_alarm_condition")), cc.xy(2, 1));
        this._thresholdConditionBox = new JComboBox(DialogConstants.COMBOBOX_FIXED_CONDITION);

        this._thresholdConditionBox.addItemListener(new ChangeItemListener());
        pane.add(this._thresholdConditionBox, cc.xy(4, 1));

        pane.add(this._thresholdResultField, cc.xy(6, 1));
        if (this._showUnit) {
            this._resultUnitLabel = new JLabel("%");
            pane.add(this._resultUnitLabel, cc.xy(8, 1));
        }
        pane.add(new JLabel(LABEL_ARM_BREAKS_1 + " "), cc.xy(1, 3));
        this._alarmBreakField = new JTextField();
        this._alarmBreakField.setText(DEFALUT_ALARM_BREAK);
        pane.add(this._alarmBreakField, cc.xy(2, 3));
        pane.add(new JLabel(fromBundle("label_armpermittedbreaks2") + "."), cc.xyw(4, 3, 3));

        FormUtils.addFillComponents(pane, new int[]{3, 5, 7, 8}, new int[]{2});
        return pane;
    }

    /**
     * Passes columns 1 to 3 and rows 1 to row to FormUtils.addFillComponents; for row = 3 both
     * arrays are {1, 2, 3}. The extra rows that getFormLayout adds are not included.
     */
    protected void fillComponents(JPanel panel, int row) {
        int[] cols = new int[3];
        int[] rows = new int[row];
        for (int i = 1; i <= cols.length; i++) {
            cols[i - 1] = i;
        }
        for (int i = 1; i <= rows.length; i++) {
            rows[i - 1] = i;
        }
        FormUtils.addFillComponents(panel, cols, rows);
    }

    /**
     * Walks the component tree depth-first and descends into every JComponent that is not a
     * MonitorCheckBox, which reaches the boxes through the scroll pane's viewport and inner panel.
     * Each box is set, and its MonitorCheckBoxListener action listeners are told to enable or
     * disable their text fields directly, so the fields follow without a click.
     */
    private void setAllMonitorCheckBoxSelected(JComponent panel, boolean isSelected) {
        int length = panel.getComponentCount();
        for (int i = 0; i < length; i++) {
            Component comp = panel.getComponent(i);
            if (comp instanceof JComponent) {
                if (comp instanceof MonitorCheckBox) {
                    MonitorCheckBox box = (MonitorCheckBox) comp;
                    box.setSelected(isSelected);
                    int size = box.getActionListeners().length;
                    for (int j = 0; j < size; j++) {
                        ActionListener l = box.getActionListeners()[j];
                        if (l instanceof MonitorCheckBoxListener) {
                            ((MonitorCheckBoxListener) l).setTextFieldEnabled(isSelected);
                        }
                    }
                } else {
                    setAllMonitorCheckBoxSelected((JComponent) comp, isSelected);
                }
            }
        }
    }

    /**
     * Does nothing when _showUnit was false at build time, because the label is then never
     * created.
     */
    protected void setResultUnitLabelVisible(boolean isVisible) {
        if (this._resultUnitLabel != null)
            this._resultUnitLabel.setVisible(isVisible);
    }

    /**
     * On a non-editable combo, a value not in DialogConstants.COMBOBOX_FIXED_CONDITION leaves the
     * selection as it was. A real change fires ChangeItemListener, which updates the unit label.
     */
    protected void setThresholdCondition(String condition) {
        this._thresholdConditionBox.setSelectedItem(condition);
    }

    public String getAlarmBreakText() {
        return this._alarmBreakField.getText().trim();
    }

    /**
     * Returns -1 when nothing is selected; otherwise it is the position in
     * DialogConstants.COMBOBOX_FIXED_CONDITION.
     */
    public short getThresholdConditionIndex() {
        return (short) this._thresholdConditionBox.getSelectedIndex();
    }

    public String getThresholdConditionString() {
        return (String) this._thresholdConditionBox.getSelectedItem();
    }

    public void setThresholdResult(String str) {
        this._thresholdResultField.setText(str);
    }

    /**
     * In radio mode this is the text of the most recently clicked device unless it has been edited
     * since.
     */
    public String getThresholdResult() {
        return this._thresholdResultField.getText().trim();
    }

    /**
     * Resolves the key through NbBundle against the message bundle of this class's package.
     */
    private static String fromBundle(String key) {
        return NbBundle.getMessage(DevicesMonitorPane.class, key);
    }

    /**
     * In radio mode the chosen item's text is the value the second dialogs read as the threshold.
     */
    private static class SelectedActionListener implements ActionListener {
        /**
         * Holds the pane explicitly because a static nested class has no reference to an enclosing
         * instance.
         */
        private DevicesMonitorPane _pane;

        public SelectedActionListener(DevicesMonitorPane pane) {
            _pane = pane;
        }

        public void actionPerformed(ActionEvent e) {
            _pane.setThresholdResult(((JRadioButton) e.getSource()).getText());
        }
    }

    private class ChangeItemListener implements ItemListener {

        public ChangeItemListener() {
        }

        /**
         * Runs for both the deselect and select events of one change, and each run looks only at
         * the current selection, so the result is the same. EXCLUDE and INCLUDE hide the % unit,
         * and every other condition shows it.
         */
        public void itemStateChanged(ItemEvent e) {
            if (DevicesMonitorPane.this._thresholdConditionBox.getSelectedItem().equals(
                    DialogConstants.EXCLUDE)
                    || DevicesMonitorPane.this._thresholdConditionBox.getSelectedItem().equals(
                    DialogConstants.INCLUDE)) {
                DevicesMonitorPane.this.setResultUnitLabelVisible(false);
            } else {
                DevicesMonitorPane.this.setResultUnitLabelVisible(true);
            }
        }

    }

}
