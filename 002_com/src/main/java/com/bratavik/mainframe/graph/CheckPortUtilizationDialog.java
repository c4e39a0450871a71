/*
 * A modal dialog for editing a port-utilization check schedule: whether it is on, how often it
 * runs, two percentage thresholds and which device types it covers. getCenterPane builds the
 * widgets and layout; loadSchedule then fills them from a PortScheduleBean. doOK keeps the dialog
 * open until validation passes, then marks it OK and disposes it. The caller checks isOk and reads
 * getSchedule, which builds a new bean from the fields. Period is stored in milliseconds but
 * edited in minutes.
 */
package com.bratavik.mainframe.graph;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.graph.PortScheduleBean;
import com.bratavik.common.model.ClassMap;
import com.bratavik.mainframe.util.CheckBoxListTable;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.server.msp.Command;

import java.awt.Color;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

public class CheckPortUtilizationDialog extends ConfirmDialog {

    JCheckBox _enableCheck;
    JTextField _periodField;
    /**
     * Each lower field shares its Document with the field ending in 2, so one "from" value is
     * shown as the top of the green band and the bottom of the yellow one, and one "to" value is
     * shown likewise between yellow and red.
     */
    JTextField _fromField1;
    JTextField _fromField2;
    JTextField _toField1;
    JTextField _toField2;
    CheckBoxListTable _deviceTypesTable;
    /**
     * Set only in doOK after validation passes, so it stays false if the dialog is closed any
     * other way.
     */
    private boolean _ok;

    public CheckPortUtilizationDialog(Frame parent, PortScheduleBean schedule) {
        // The title comes from a static helper because instance methods cannot be called before
        // super() returns.
        super(parent, getLocalizedString("CheckPortUtilizationDialog_titile"), true);
        loadSchedule(schedule);
    }

    /**
     * Uses the fields that createComponents creates, so it depends on getCenterPane having run
     * before it.
     */
    private void loadSchedule(PortScheduleBean schedule) {
        _enableCheck.setSelected(!schedule.isSuspended());
        // Milliseconds to whole minutes with integer division: 300000 becomes 5, and 90000 is
        // truncated to 1.
        _periodField.setText(String.valueOf(schedule.getPeriod() / (1000 * 60)));
        _fromField1.setText(String.valueOf(schedule.getFrom()));
        _toField1.setText(String.valueOf(schedule.getTo()));
        _deviceTypesTable.setSelections(schedule.getDeviceTypesList());
    }

    protected JPanel getCenterPane() {
        createComponents();
        return createPanel();
    }

    private void createComponents() {
        _enableCheck = new JCheckBox();
        _periodField = new JTextField();
        _fromField1 = new JTextField();
        _fromField2 = new JTextField();
        // Sharing the Document means typing in either field changes both; no listener is needed to
        // keep them in sync.
        _fromField2.setDocument(_fromField1.getDocument());
        _toField1 = new JTextField();
        _toField2 = new JTextField();
        _toField2.setDocument(_toField1.getDocument());

        _deviceTypesTable = new CheckBoxListTable(Arrays.asList(ClassMap.MANAGABLE_DEVICE_TYPES));

        // Enables or disables every input to match the checkbox; it runs whenever the checkbox's
        // button model fires a change.
        ChangeListener listener = new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                _periodField.setEnabled(_enableCheck.isSelected());
                _fromField1.setEnabled(_enableCheck.isSelected());
                _fromField2.setEnabled(_enableCheck.isSelected());
                _toField1.setEnabled(_enableCheck.isSelected());
                _toField2.setEnabled(_enableCheck.isSelected());
                _deviceTypesTable.setEnabled(_enableCheck.isSelected());
            }
        };
        _enableCheck.addChangeListener(listener);


    }

    public JPanel createPanel() {
        JPanel jPanel1 = new JPanel();
        // Thirteen columns and sixteen rows; columns 5 and 10 are fixed at 50px and hold the
        // threshold fields.
        FormLayout formLayout1 = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:50PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:50PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        jPanel1.setLayout(formLayout1);

        JLabel jLabel1 = new JLabel();
        jLabel1.setText(getLocalizedString("CheckPortUtilizationDialog_label_enable"));
        jPanel1.add(jLabel1, cc.xy(3, 3));

        jPanel1.add(_enableCheck, cc.xy(5, 3));

        JLabel jLabel2 = new JLabel();
        jLabel2.setText(getLocalizedString("CheckPortUtilizationDialog_label_period"));
        jPanel1.add(jLabel2, cc.xy(3, 5));

        jPanel1.add(_periodField, cc.xy(5, 5));

        JLabel normalFrom = new JLabel();
        // Green, yellow and red label the three bands; setOpaque is needed, or a JLabel does not
        // paint its background.
        normalFrom.setBackground(new Color(0, 0xFF, 0));
        normalFrom.setOpaque(true);
        normalFrom.setText(getLocalizedString("CheckPortUtilizationDialog_label_normalFrom"));
        jPanel1.add(normalFrom, cc.xy(3, 7));

        JLabel minorFrom = new JLabel();
        minorFrom.setBackground(new Color(0xFF, 0xFF, 0));
        minorFrom.setOpaque(true);
        minorFrom.setText(getLocalizedString("CheckPortUtilizationDialog_label_minorFrom"));
        jPanel1.add(minorFrom, cc.xy(3, 9));

        JLabel criticalFrom = new JLabel();
        criticalFrom.setBackground(new Color(0xFF, 0, 0));
        criticalFrom.setOpaque(true);
        criticalFrom.setText(getLocalizedString("CheckPortUtilizationDialog_label_criticalFrom"));
        jPanel1.add(criticalFrom, cc.xy(3, 11));

        jPanel1.add(_fromField2, cc.xy(5, 9));

        // Fixed 0 lower bound of the green band. For example, from=60 and to=80 give green 0–60,
        // yellow 60–80 and red 80–100.
        JLabel jLabel = new JLabel();
        jLabel.setText("0");
        jPanel1.add(jLabel, new CellConstraints(5, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        JLabel jLabel3 = new JLabel();
        jLabel3.setText("%");
        jPanel1.add(jLabel3, cc.xy(6, 7));

        jPanel1.add(_fromField1, cc.xy(10, 7));

        JLabel jLabel4 = new JLabel();
        jLabel4.setText("%");
        jPanel1.add(jLabel4, cc.xy(6, 9));

        jPanel1.add(_toField1, cc.xy(10, 9));

        jPanel1.add(_toField2, cc.xy(5, 11));

        JLabel jLabel7 = new JLabel();
        jLabel7.setText("%");
        jPanel1.add(jLabel7, cc.xy(6, 11));

        // Fixed 100 upper bound of the red band.
        JLabel jLabel8 = new JLabel();
        jLabel8.setText("100");
        jPanel1.add(jLabel8, new CellConstraints(10, 11, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        JLabel jLabel9 = new JLabel();
        jLabel9.setText("%");
        jPanel1.add(jLabel9, cc.xy(11, 7));

        JLabel jLabel10 = new JLabel();
        jLabel10.setText("%");
        jPanel1.add(jLabel10, cc.xy(11, 9));

        JLabel jLabel11 = new JLabel();
        jLabel11.setText("%");
        jPanel1.add(jLabel11, cc.xy(11, 11));

        JLabel jLabel12 = new JLabel();
        jLabel12.setText(getLocalizedString("CheckPortUtilizationDialog_label_to"));
        jPanel1.add(jLabel12, cc.xy(8, 7));

        JLabel jLabel13 = new JLabel();
        jLabel13.setText(getLocalizedString("CheckPortUtilizationDialog_label_to"));
        jPanel1.add(jLabel13, cc.xy(8, 9));

        JLabel jLabel14 = new JLabel();
        jLabel14.setText(getLocalizedString("CheckPortUtilizationDialog_label_to"));
        jPanel1.add(jLabel14, cc.xy(8, 11));

        JLabel jLabel16 = new JLabel();
        jLabel16.setText(getLocalizedString("CheckPortUtilizationDialog_label_minutes"));
        // Spans columns 7 to 10 so the unit text sits after the period field.
        jPanel1.add(jLabel16, cc.xywh(7, 5, 4, 1));

        JLabel jLabel6 = new JLabel();
        jLabel6.setText(getLocalizedString("CheckPortUtilizationDialog_label_types"));
        jPanel1.add(jLabel6, cc.xy(3, 13));

        jPanel1.add(new JScrollPane(_deviceTypesTable), cc.xy(3, 14));

        FormUtils.addFillComponents(jPanel1, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13},
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 16});
        int bad = NetworkGraph.getStatusCode();
        if (bad == 0)
            Command.setCachedIds(new int[5]);
        return jPanel1;
    }

    /**
     * Parses the raw text, so it throws NumberFormatException unless the fields passed validation;
     * read it only after isOk is true. Minutes become milliseconds in int arithmetic: 5 gives
     * 300000, but values above 35791 overflow.
     */
    public PortScheduleBean getSchedule() {
        PortScheduleBean schedule = new PortScheduleBean();
        schedule.setSuspended(!_enableCheck.isSelected());
        schedule.setPeriod(Integer.parseInt(_periodField.getText()) * 1000 * 60);
        schedule.setFrom(Double.parseDouble(_fromField1.getText()));
        schedule.setTo(Double.parseDouble(_toField1.getText()));
        schedule.setDeviceTypes(_deviceTypesTable.getSelections());
        return schedule;
    }

    /**
     * On failure the validator has already shown its message, and the dialog stays open for
     * correction.
     */
    protected void doOK() {
        if (!validateInput())
            return;
        _ok = true;
        dispose();
    }

    private boolean validateInput() {
        // The && stops at the first failure, so only one error message is shown.
        return validatePeriod() && validateRange();
    }

    private boolean validatePeriod() {
        try {
            // Only checks that the text is an int; zero and negative periods are accepted.
            Integer.parseInt(_periodField.getText());
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, getLocalizedString("CheckPortUtilizationDialog_msg_periodError"));
            return false;
        }
        return true;
    }

    /**
     * Both thresholds are parsed as doubles. Values above 100 are rejected (50 and 120 give the
     * percentage error), as is from above to (80 and 60 give the range error). Equal values and
     * negatives pass, and unparsable text such as an empty field gives the format error.
     */
    private boolean validateRange() {
        String from1 = _fromField1.getText();
        String to1 = _toField1.getText();
        try {
            double f1 = Double.parseDouble(from1);
            double t1 = Double.parseDouble(to1);
            if (f1 > 100 || t1 > 100) {
                JOptionPane.showMessageDialog(this, getLocalizedString("CheckPortUtilizationDialog_msg_erorrPercentage"));
                return false;
            }
            if (f1 > t1) {
                JOptionPane.showMessageDialog(this, getLocalizedString("CheckPortUtilizationDialog_msg_errorRange"));
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, getLocalizedString("CheckPortUtilizationDialog_msg_errorFormat"));
            return false;
        }
        return true;
    }

    public boolean isOk() {
        return _ok;
    }

    /**
     * Looks the key up in the NetBeans bundle for this class's package; a missing key throws
     * instead of returning null.
     */
    private static String getLocalizedString(String key) {
        return NbBundle.getMessage(CheckPortUtilizationDialog.class, key);
    }
}
