/*
 * An OK/cancel dialog that edits a Baseline's condition and threshold. The constructor stores the
 * baseline and unit, builds a single row of label, condition combo, threshold field and unit
 * label, then loads the current values. On OK, both inputs go through SingletonValidator, and only
 * if both pass are the selected index and the parsed threshold written back into the same Baseline
 * object before the dialog closes.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Baseline;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BaselineDialog extends ConfirmDialog {
    private static final String TITLE = _bundle.getString("label_baseline");
    private static final String BASELINE = _bundle.getString("label_expected");
    private Baseline _baseline;
    private String _unit;
    private JComboBox _conditionBox;
    private JTextField _threshold;
    /**
     * Threshold parsed during validation, kept so okDialog can store it without parsing again.
     */
    private double _checkedThreshold;

    public BaselineDialog(JDialog parent, boolean modal, Baseline baseline, String unit) {
        super(parent, TITLE, modal);
        initBaseline(baseline, unit);
        initComponents();
        initUserData();
    }

    private void initBaseline(Baseline baseline, String unit) {
        _baseline = baseline;
        _unit = unit;
    }

    private void initComponents() {
        setResizable(false);
        Container container = getContentPane();
        container.add(getBodyPanel(), BorderLayout.CENTER);
        container.add(getConfirmPanel(), BorderLayout.SOUTH);
        pack();
    }

    private JPanel getBodyPanel() {
        FormLayout layout = new FormLayout("l:p,3dlu,p,3dlu,p,3dlu,p", "p");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.addLabel(BASELINE, cc.xy(1, 1));
        _conditionBox = new JComboBox(DialogConstants.COMBOBOX_BASELINE_CONDITION);
        _conditionBox.setPreferredSize(DialogConstants.SHORT_SIZE);
        builder.add(_conditionBox, cc.xy(3, 1));
        _threshold = new JTextField();
        _threshold.setPreferredSize(DialogConstants.LONG_SIZE);
        builder.add(_threshold, cc.xy(5, 1));
        builder.addLabel(_unit, cc.xy(7, 1));

        return builder.getPanel();
    }

    private void initUserData() {
        // A condition id of -1 means no condition yet, which leaves the combo unselected and the
        // threshold field empty. Any other id is used directly as a combo index.
        short conditionID = _baseline.getBaselineConditionId();
        if (conditionID != -1) {
            _conditionBox.setSelectedIndex(conditionID);
            _threshold.setText(String.valueOf(_baseline.getBaselineThreshold()));
        } else {
            _conditionBox.setSelectedIndex(-1);
        }
    }

    @Override
    protected void okDialog() {
        if (checkBaseline()) {
            // The combo index is stored as the condition id, mirroring how initUserData loads it.
            short inputId = (short) _conditionBox.getSelectedIndex();
            _baseline.setBaselineConditionId(inputId);
            _baseline.setBaselineThreshold(_checkedThreshold);
            this.dispose();
        }
    }

    private boolean checkBaseline() {
        // A null result from the validator is treated as failure; the selection is checked before
        // the threshold.
        Object object = SingletonValidator.checkAllDialog(this, BASELINE, _conditionBox.getSelectedIndex(), SelectionValidator.CLASS);
        if (object == null) {
            return false;
        }
        object = SingletonValidator.checkAllDialog(this, DialogConstants.LABEL_THRESHOLD, _threshold.getText(), NumberValidator.CLASS);
        if (object == null) {
            return false;
        } else {
            // On success the threshold validator's result is cast to Double.
            _checkedThreshold = (Double) object;
            return true;
        }
    }
}
