package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.TrapConfig;
import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.app.mibbrowser.TableViewFactory;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Creates table views backed by SysTableView.
 *
 */
public class SysTableViewFactory implements TableViewFactory {
    /**
     * One session is made per factory and shared by every view it creates.
     */
    private SnmpSession _session;
    private AgentProperties _agentProp;

    /**
     * Constructor.
     *
     * @param config the configuration used to create the SnmpSession.
     * @param agentProp the AgentProperties.
     */
    public SysTableViewFactory(TrapConfig config, AgentProperties agentProp) {
        // The session is created at construction, before any view is requested.
        _session = SnmpUtil.createSnmpSession(config, agentProp);
        _agentProp = agentProp;
    }

    /**
     * Creates SysTableView.
     *
     * @param rootOid OID used as root of table.
     * @param columnsVec Vector of column names.
     * @param frame the Frame.
     *
     * @return JPanel which is SysTableView.
     */
    @Override
    public JPanel createTableView(String rootOid, Vector columnsVec, Frame frame) {
        // Every view gets the same session and agent properties held by this factory.
        return new SysTableView(rootOid, columnsVec, _session, frame, _agentProp);
    }
}
