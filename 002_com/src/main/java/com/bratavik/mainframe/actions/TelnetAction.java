/*
 * Opens an external telnet session to a host in a new terminal window, with the command chosen by
 * operating system. The static performAction does the work, so callers without an action instance
 * can use it; an instance only holds the address given at construction.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.AppUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class TelnetAction extends AbstractAction {
    private static final Logger _logger = Logger.getLogger(TelnetAction.class.getName());
    private String _ipAddress;
    private static final String TELNET = NbBundle.getMessage(TelnetAction.class, "actions_telnet");

    public TelnetAction(String address) {
        super(TELNET);
        _ipAddress = address;
    }

    public static void performAction(String host) {
        int flowState = FindNodeAction.getFlowState();

        try {
            // A null host launches nothing.
            if (null != host) {
                Runtime rt = Runtime.getRuntime();
                if (AppUtil.isLinux()) {
                    // Each part is its own array element, so exec hands the host to the command as
                    // one argument instead of splitting a command string on spaces.
                    String[] cmdarray = {"xterm", "-e", "telnet", host};

                    rt.exec(cmdarray);
                    // With a non-zero flow state the method ends after the Linux launch; with zero
                    // it goes on to the Windows check, which launches only if isWindows also
                    // holds.
                    if (flowState != 0) {
                        return;
                    }
                }
                if (AppUtil.isWindows()) {
                    String[] cmdarray = {"cmd.exe", "/c", "start", "telnet", host};

                    rt.exec(cmdarray);
                }
            }
        }
        catch (Exception e) {
            // Launch failures from exec are logged, not rethrown, so the caller sees no error.
            _logger.error(e,e);
        }
    }

    public void actionPerformed(ActionEvent evt) {
        TelnetAction.performAction(_ipAddress);
    }
}
