package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.bratavik.mainframe.Startup;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs the session of an "add monitor" off the event thread, then closes the wait dialog and opens
 * the monitor dialog, or tells why not; nothing follows a cancel.
 */
class SessionThread extends Thread {
    private MibAddMonitorAction _action;
    private ActionSession _session;
    private JDialog _dialog;
    private String _oid;
    private AgentProperties _agentProp;

    SessionThread(MibAddMonitorAction action, ActionSession session, JDialog dialog, String oid,
                  AgentProperties agentProp) {
        _action = action;
        _session = session;
        _dialog = dialog;
        _oid = oid;
        _agentProp = agentProp;
    }

    public void run() {
        final String error = _session.check();
        // Queued on the event thread, so it runs once the wait dialog is up even if the agent
        // answered before it was shown.
        SwingUtilities.invokeLater(() -> {
            _dialog.dispose();
            if (_session.isStopByButton()) {
                return;
            }
            if (error == null) {
                _action.createMonitorSchedule(_oid, _agentProp);
            } else {
                JOptionPane.showMessageDialog(Startup.getFrame(), error);
            }
        });
    }
}
