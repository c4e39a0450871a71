package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

/**
 * The SNMP session of an "add monitor" on a MIB object: the agent is asked for the object before a
 * monitor is made of it. Cancel in the wait dialog closes the session and marks it stopped.
 */
class ActionSession {
    private AgentProperties _agentProp;
    private String _oid;
    private volatile SnmpSession _session;
    private volatile boolean _stopByButton;

    ActionSession(MibAddMonitorAction action, AgentProperties agentProp, String oid) {
        _agentProp = agentProp;
        _oid = oid;
    }

    SnmpSession getSession() {
        return _session;
    }

    void setStopByButtonStatus(boolean stopped) {
        _stopByButton = stopped;
    }

    boolean isStopByButton() {
        return _stopByButton;
    }

    /**
     * Returns null when the agent answers for the object, else the message to show.
     */
    String check() {
        try {
            _session = SnmpUtil.createSnmpSession(AppContext.getConfig(), _agentProp);
            SnmpPdu response = _session.snmpGetRequest(_oid);
            return response.getErrorStatus() == 0 ? null : response.getErrorStatusString();
        } catch (TimeoutException e) {
            return MibBrowserUtil.CONNECT_TIME_OUT_MSG;
        } catch (Exception e) {
            return MibBrowserUtil.CONNECT_ERROR_MSG;
        } finally {
            if (_session != null) {
                _session.close();
            }
        }
    }
}
