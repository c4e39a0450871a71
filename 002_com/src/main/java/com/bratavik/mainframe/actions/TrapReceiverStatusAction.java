package com.bratavik.mainframe.actions;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

/**
 * Tells whether the probe's trap receiver service is running, and on which address and port.
 */
public class TrapReceiverStatusAction extends SystemAction implements Presenter.Menu {

    private static final Logger _logger = Logger.getLogger(TrapReceiverStatusAction.class.getName());

    public String getName() {
        return getMessage("actions_trapreceiver_status");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * The server answers FALSE when the receiver is stopped, else its address and port.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            RmiResponse response = ClientProxy.getInstance().getTrapReceiverStatus();
            Object value = response == null ? null : response.getValue();
            String message;
            if (value instanceof String[]) {
                String[] ipAndPort = (String[]) value;
                message = NbBundle.getMessage(TrapReceiverStatusAction.class,
                        "actions_trapreceiver_status_running", ipAndPort[0], ipAndPort[1]);
            } else {
                message = getMessage("actions_trapreceiver_status_stopped");
            }
            JOptionPane.showMessageDialog(Startup.getFrame(), message);
        } catch (Exception ex) {
            _logger.error("getTrapReceiverStatus", ex);
            JOptionPane.showMessageDialog(Startup.getFrame(), getMessage("actions_trapreceiver_status_error"));
        }
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(TrapReceiverStatusAction.class, key);
    }
}
