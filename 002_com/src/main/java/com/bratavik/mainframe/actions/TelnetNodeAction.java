/*
 * Menu action that opens a telnet session to the host given at construction, using xterm on Linux
 * and cmd.exe start on Windows. It runs the same launch steps as TelnetAction but checks the flow
 * mode instead of the flow state.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.AppUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class TelnetNodeAction extends AbstractAction {
    private static final Logger _logger = Logger.getLogger(TelnetNodeAction.class.getName());
    private String _host;

    public TelnetNodeAction(String host) {
        super("Telnet");
        _host = host;
    }

    public void actionPerformed(ActionEvent evt) {
        int flowMode = FindNodeAction.getFlowMode();

        try {
            Runtime rt = Runtime.getRuntime();
            if (AppUtil.isLinux()) {
                String[] cmdarray = {"xterm", "-e", "telnet", _host};

                rt.exec(cmdarray);
                // A flow mode of 0 ends the method after the Linux launch; any other value falls
                // through to the Windows check.
                if (flowMode == 0) {
                    return;
                }
            }
            if (AppUtil.isWindows()) {
                String[] cmdarray = {"cmd.exe", "/c", "start", "telnet", _host};

                rt.exec(cmdarray);
            }
        }
        catch (Exception e) {
            // Exceptions from exec are logged and swallowed.
            _logger.error(e, e);
        }
    }
}
