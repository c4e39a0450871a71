package com.bratavik.mainframe;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.mainframe.actions.SNMPInfoAction;

import javax.swing.JMenu;
import javax.swing.JSeparator;

import org.openide.util.NbBundle;

/**
 * The SNMP info submenu of a node: the entries of snmpinfo.conf (system, interfaces, routes, ...)
 * read from the node's agent, then the MIB browser and the switch port mapper on it.
 */
public class SNMPInfoMenu extends JMenu {

    public SNMPInfoMenu(NetworkNodeBean bean) {
        super(NbBundle.getMessage(SNMPInfoMenu.class, "SNMPInfoMenu_name"));
        for (Object entry : new ConfigureSNMPInfo().getSNMPInfoParameters()) {
            if (entry instanceof JSeparator) {
                addSeparator();
            } else {
                add(new SNMPInfoAction((SNMPInfoParameter) entry, bean));
            }
        }
        if (getItemCount() > 0) {
            addSeparator();
        }
        add(new SNMPInfoAction(SNMPInfoAction.MIBBROWSER, bean));
        add(new SNMPInfoAction(SNMPInfoAction.SWITCH_PORT, bean));
    }
}
