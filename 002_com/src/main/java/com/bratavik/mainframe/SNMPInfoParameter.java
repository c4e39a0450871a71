package com.bratavik.mainframe;

import com.bratavik.mainframe.mibbrowser.SysSNMPDialog;
import com.bratavik.mainframe.mibbrowser.SysTableViewDialog;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.SnmpAction;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibNode;

import java.util.ArrayList;

/**
 * One entry of the SNMP info menu (snmpinfo.conf): its name, the MIB node it reads and whether
 * that node is a table. ConfigureSNMPInfo sets the node once it is found in a loaded MIB.
 */
public class SNMPInfoParameter {
    private final String _name;
    private final String _mibName;
    private final boolean _isTable;
    private MibNode _mibTreeNode;

    public SNMPInfoParameter(String name, String mibName, boolean isTable) {
        _name = name;
        _mibName = mibName;
        _isTable = isTable;
    }

    /**
     * The file's table flag: Y (any case) for a table, anything else for a subtree.
     */
    public static boolean translateIsTableInToBoolean(String flag) {
        return "Y".equalsIgnoreCase(flag);
    }

    public String getName() {
        return _name;
    }

    public String getMibName() {
        return _mibName;
    }

    public boolean isTable() {
        return _isTable;
    }

    public MibNode getMibTreeNode() {
        return _mibTreeNode;
    }

    public void setMibTreeNode(MibNode node) {
        _mibTreeNode = node;
    }

    /**
     * Reads the node from the agent: a table in the table view, else its subtree in the result
     * dialog, as the MIB tree's actions show them.
     */
    public void query(AgentProperties agent) {
        String oid = _mibTreeNode.getOID().toString();
        if (_isTable) {
            new SysTableViewDialog(oid, agent).doQuery();
            return;
        }
        if (AppContext.getConfig() == null) {
            AppContext.loadConfig();
        }
        ArrayList oids = new ArrayList();
        oids.add(oid);
        SnmpAction action = new SnmpAction(Startup.getFrame(), "getsubtree", AppContext.getConfig(), agent, oids, true);
        SysSNMPDialog dialog = new SysSNMPDialog(Startup.getFrame(), true, "getsubtree", agent, oid,
                action.getResultTable(), action.getResultScrollPane());
        action.start();
        dialog.showMibResultDialog(action, null, null);
    }
}
