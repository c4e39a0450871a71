package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.SnmpAction;
import com.fenbetix.util.AgentProperties;
import com.bratavik.mainframe.Startup;

import java.awt.Cursor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.tree.TreePath;

/**
 * Action class for TreeComponent..
 *
 *
 */
public class MibActionProxy implements Serializable {

    public MibActionProxy() {
        super();
    }

    /**
     * Executes the specified command.
     */
    public void goAction(String command) {
        // The single-argument form always passes isQuery true and no dialog buttons.
        goAction(command, true);
    }

    /**
     * Executes the specified command without extra dialog buttons.
     */
    public void goAction(String command, boolean isQuery) {
        goAction(command, false, isQuery, null, null);
    }

    /**
     * Executes the specified command on the selected OID; the given buttons are
     * passed to the result dialog.
     */
    public void goAction(String command, boolean nomatter, boolean isQuery,
            AbstractButton okButton, AbstractButton closeButton) {
        MibSNMPData snmpData = new MibSNMPData();
        AgentProperties agentProp = snmpData.getAgentProperties();
        String oid = snmpData.getOID();
        // The shared configuration is loaded lazily on first use, so every action below can rely
        // on AppContext.getConfig() being set.
        if (AppContext.getConfig() == null) {
            AppContext.loadConfig();
        }
        // Nothing happens when no agent or no OID is selected; the caller gets no feedback.
        if (agentProp != null && oid != null) {
            Object resultComp = null;
            //Table View and set are handled separately.
            //Otherwise Perform selected Action for the Selected OID
            if (command.equals("Table View") || command.equals("set")) {
                //Show the wait cursor while the table view query runs.
                if (command.equals("Table View")) {
                    SysTableViewDialog snmpQueryDialog = new SysTableViewDialog(oid, agentProp);
                    snmpQueryDialog.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    snmpQueryDialog.doQuery();
                }
                if (command.equals("set")) {
                    // A set acts on every selected tree node, not just the single OID read above.
                    List oidList = getTreeSelectOIDs();
                    SnmpAction action = new SnmpAction(Startup.getFrame(), "set", AppContext.getConfig(), agentProp, oidList);
                    action.start();
                }
            } else {
                //If Perform any other Action Like Get, GetNext Table Like.
                ArrayList oidList = new ArrayList();
                oidList.add(oid);
                // The result table and scroll pane are taken from the action before it starts, so
                // the dialog shows results as they arrive.
                SnmpAction action = new SnmpAction(Startup.getFrame(), command, AppContext.getConfig(), agentProp, oidList, true);
                SysSNMPDialog snmpQueryDialog = new SysSNMPDialog(Startup.getFrame(), true, command, agentProp, oid, action.getResultTable(), action.getResultScrollPane());
                action.start();
                snmpQueryDialog.showMibResultDialog(action, okButton, closeButton);
            }
        }
    }

    /**
     * Get the selected nodes in tree.
     *
     * @return List of selected nodes
     */
    public static List getTreeSelectOIDs() {
        ArrayList oidList = new ArrayList();
        // getSelectionPaths() returns null when nothing is selected, which makes the loop below
        // throw.
        TreePath[] paths = MibTreeComponent.getInstance().getTree().getSelectionPaths();

        for (TreePath p : paths) {
            Object lastComponent = p.getLastPathComponent();
            oidList.add(lastComponent);
        }
        return oidList;
    }
}
