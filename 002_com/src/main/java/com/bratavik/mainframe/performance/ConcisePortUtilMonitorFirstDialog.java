/*
 * Port-utilization variant of the first wizard step: it keeps the SNMP first dialog's constructors
 * and uses the factory's port monitor pane as the device pane, while subclasses supply the
 * next-step dialog.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.NetworkNodeBean;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * <b>ConcisePortUtilMonitorFirstDialog</b> defines concise port/util monitor
 * 1st dialog.
 */
public abstract class ConcisePortUtilMonitorFirstDialog extends ConciseSnmpMonitorFirstDialog {
    public ConcisePortUtilMonitorFirstDialog(
            String id,
            DefaultTableModel atm) {
        super(id, atm);
    }

    public ConcisePortUtilMonitorFirstDialog(
            String id,
            NetworkNodeBean node) {
        super(id, node);
    }

    /**
     * @see ConciseSnmpMonitorFirstDialog#initDevicesMonitorPane(AgentProperties)
     */
    @Override
    public SnmpDevicesMonitorPane initDevicesMonitorPane(AgentProperties node)
            throws Exception {
        // Any exception from the factory reaches the caller of initDevicesMonitorPane.
        return DevicesMonitorPanelFactory.getInstance().createPortMonitorPane(
                node);
    }

    /**
     * @see ConciseSnmpMonitorFirstDialog#createNextStepDialog(AgentProperties,
     *      SnmpDevicesMonitorPane, DefaultTableModel)
     */
    abstract public void createNextStepDialog(
            AgentProperties node,
            SnmpDevicesMonitorPane panel,
            DefaultTableModel atm);

    /**
     * Looks messages up in the NetBeans bundle of this class's package; being static, a subclass
     * method with the same signature hides it rather than overriding it.
     */
    protected static String fromBundle(String key) {
        return NbBundle.getMessage(ConcisePortUtilMonitorFirstDialog.class, key);
    }
}
