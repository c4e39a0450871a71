/*
 * Handles the buttons of the modify watch item dialog. On the "ok" command it validates the fields
 * and builds a fresh WatchItem carrying the edited item's ID, agent properties and alarm actions.
 * It saves that item with WatchItemStore and refreshes the WatchPanel row only if the save
 * succeeds. Any other command just closes the dialog.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ModifyWatchItemListener implements ActionListener {
    private JTextField _agentIP;
    private JTextField _oid;
    private JTextField _name;
    private JTextField _threshold;
    private JTextField _threshold2;
    private JComboBox _condition;
    private JComboBox _operator;
    private JDialog _modifyWatchItemDialog;
    private WatchItem _modifyWatchItem;
    private WatchAlarmActions _actions;

    public ModifyWatchItemListener(JDialog modifyWatchItemDialog, JTextField agentIP,
                                   JTextField oid, JTextField name,
                                   JComboBox operator, JTextField threshold, JTextField threshold2,
                                   JComboBox condition, WatchItem theWatchItem, WatchAlarmActions actions) {
        _modifyWatchItemDialog = modifyWatchItemDialog;
        _agentIP = agentIP;
        _oid = oid;
        _operator = operator;
        _threshold = threshold;
        _threshold2 = threshold2;
        _condition = condition;
        _name = name;
        _modifyWatchItem = theWatchItem;
        _actions = actions;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // In this method the guard is read only when storing a between threshold.
        int[] guard = WatchItem.getGuard();
        try {
            // Validation failures return before dispose, leaving the dialog open for correction;
            // exceptions are logged and the dialog still closes.
            if ("ok".equalsIgnoreCase(e.getActionCommand())) {
                String agentIP = _agentIP.getText().trim();
                String oid = _oid.getText().trim();
                String name = _name.getText().trim();
                // OID and name are checked first, then the agent IP; isNonBlank trims, so spaces
                // alone count as empty.
                if (isNonBlank(oid) && isNonBlank(name)) {
                    if (!isNonBlank(agentIP)) {
                        JOptionPane.showMessageDialog(_modifyWatchItemDialog, MibBrowserUtil.getString("Agent IP can not be empty."), "Error",
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    String threshold;
                    // Any condition label containing "between" (case-sensitive) needs both
                    // threshold fields filled.
                    if (_condition.getSelectedItem().toString().indexOf("between") > -1) {
                        if (isNonBlank(_threshold.getText().trim()) && isNonBlank(_threshold2.getText().trim())) {
                            // Both values are joined with a hyphen, so 10 and 20 give "10-20".
                            threshold = _threshold.getText().trim() + "-" + _threshold2.getText().trim();
                            // without the guard only the first threshold is kept
                            if (guard == null) {
                                threshold = _threshold.getText().trim();
                            }
                        } else {
                            JOptionPane.showMessageDialog(_modifyWatchItemDialog, MibBrowserUtil.getString("Threshold can not be empty."), "Error input",
                                    JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                    } else {
                        // Other conditions use only the first field, even if it is blank.
                        threshold = _threshold.getText().trim();
                    }
                    WatchItem watchItem = new WatchItem();
                    watchItem.setOid(oid);
                    watchItem.setName(name);
                    watchItem.setOperation(AlarmConverter.convertOperationToInt(_operator.getSelectedItem().toString()));
                    watchItem.setThreshold(threshold);
                    watchItem.setCondition(AlarmConverter.convertConditionToInt(_condition.getSelectedItem().toString()));
                    // The edited item's AgentProperties receive the new IP and are reused by the
                    // new item rather than rebuilt.
                    AgentProperties agentProperties = _modifyWatchItem.getAgentProperties();
                    agentProperties.setIPAddress(agentIP);
                    watchItem.setAgentProperties(agentProperties);
                    watchItem.setActions(_actions);
                    watchItem.setID(_modifyWatchItem.getID());
                    // The item is saved only if the panel still holds one with this ID; if not,
                    // nothing is stored and the dialog simply closes.
                    WatchItem existingItem = WatchPanel.getInstance().getWatchItemByID(_modifyWatchItem.getID());
                    if (existingItem != null) {
                        watchItem.setID(existingItem.getID());
                        // The panel row changes only after the store reports success, so a failed
                        // save leaves the table as it was.
                        if (WatchItemStore.updateWatchItem(watchItem)) {
                            WatchPanel.getInstance().updateWatchItem(watchItem, existingItem.getID());
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(_modifyWatchItemDialog, MibBrowserUtil.getString("OID and name can not be empty."), "Error",
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        } catch (Exception ex) {
            Log.error(ex);
        }
        _modifyWatchItemDialog.dispose();
    }

    /**
     * False for null, empty or whitespace-only text.
     */
    private boolean isNonBlank(String value) {
        if ((value == null) || (value.trim().length() == 0)) {
            return false;
        }
        return true;
    }
}
