/*
 * Stops the trap receiver service after two checks: resetProbe must return true, and the user must
 * answer Yes in a confirmation dialog. Any exception is logged and not shown.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class StopTrapReceiverServiceAction extends SystemAction implements Presenter.Menu {

    private static final Logger _logger = Logger.getLogger(StopTrapReceiverServiceAction.class.getName());

    public String getName() {
        return NbBundle.getMessage(StopTrapReceiverServiceAction.class, "actions_stop_trapreceiverservice");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent e) {
        try {
			boolean need_reset = ClientProxy.getInstance().resetProbe();
			// A false result ends the action before any dialog appears.
			if (!need_reset) return;
	    	int answer = JOptionPane.showConfirmDialog(null, NbBundle.getMessage(StopTrapReceiverServiceAction.class, "actions_stop_trapreceiver_confirm"), NbBundle.getMessage(StopTrapReceiverServiceAction.class, "actions_stop_trapreceiver_title"), JOptionPane.YES_NO_OPTION);
	    	// No, or closing the dialog, returns another value and leaves the service running.
	    	if(answer == JOptionPane.YES_OPTION)
	    		ClientProxy.getInstance().stopTrapReceiver();
    	}catch (Exception ex) {
    		// Failures from resetProbe or stopTrapReceiver are only logged; the user is not told.
    		_logger.error("stopTrapReceiver", ex);
    	}
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
}
