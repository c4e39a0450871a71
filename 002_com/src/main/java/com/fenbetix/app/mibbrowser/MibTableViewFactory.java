package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * <p>MIB Tree Viewer would use this class to create a Table View for given array and structure information.
 */
public class MibTableViewFactory implements TableViewFactory {
    SnmpSession _session;
    AgentProperties _agentProp;

    /**
     * Opens one session up front; every table view made by this factory shares it and these agent
     * properties.
     */
    public MibTableViewFactory(TrapConfig config, AgentProperties agentProps) {
        _session = SnmpUtil.createSnmpSession(config, agentProps);
        _agentProp = agentProps;
    }


    /**
     * Returns a fresh panel per call; the owner frame is passed through to it.
     */
    public JPanel createTableView(String objectName, Vector structureInfo, Frame owner) {
        MibBrowserPanel mibTableViewPanel;

        mibTableViewPanel = new MibBrowserPanel(objectName, structureInfo, _session, owner, _agentProp);

        return mibTableViewPanel;
    }

} // MibTableViewFactory
