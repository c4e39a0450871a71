package com.bratavik.mainframe.msp.probe;

import com.bratavik.mainframe.login.LoginDialog;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Waits, while the authentication dialog shows its wait message, for the probe's connection to
 * the master to report a status. On "ok" it closes the wait message and connects for good; on a
 * refusal it closes the wait message and says why, leaving the dialog open. end() stops waiting.
 */
class ConnectThread extends Thread {
    private static final Logger _logger = Logger.getLogger(ConnectThread.class.getName());
    private static final long POLL_INTERVAL = 1000;

    private final AuthenticationDialog _dialog;
    private volatile boolean _running = true;

    ConnectThread(AuthenticationDialog dialog) {
        super("ConnectThread");
        _dialog = dialog;
        setDaemon(true);
    }

    public void run() {
        try {
            String status = null;
            while (_running && status == null) {
                Thread.sleep(POLL_INTERVAL);
                status = ProbeMSPMBeanInvoker.getCometStatus();
            }
            if (status != null) {
                final String connectStatus = status;
                SwingUtilities.invokeLater(() -> finish(connectStatus));
            }
        } catch (InterruptedException e) {
            // ended
        } catch (Exception e) {
            _logger.error("getCometStatus", e);
            final String message = e.toString();
            SwingUtilities.invokeLater(() -> {
                finish(null);
                JOptionPane.showMessageDialog(_dialog, message);
            });
        }
    }

    private void finish(String status) {
        if (_dialog._waitDialog != null) {
            _dialog._waitDialog.dispose();
        }
        if ("ok".equals(status)) {
            _dialog.connectAndDispose(true);
        } else if ("failed".equals(status)) {
            JOptionPane.showMessageDialog(_dialog, localize("AuthenticationDialog_connect_username_fail"));
        } else if ("exceed".equals(status)) {
            JOptionPane.showMessageDialog(_dialog, localize("AuthenticationDialog_connect_exceed"));
        } else if ("master down".equals(status)) {
            JOptionPane.showMessageDialog(_dialog, localize("AuthenticationDialog_connect_master_down"));
        }
    }

    void end() {
        _running = false;
        interrupt();
    }

    private static String localize(String key) {
        return NbBundle.getMessage(LoginDialog.class, key);
    }
}
