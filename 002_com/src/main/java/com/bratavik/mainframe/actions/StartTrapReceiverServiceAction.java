/*
 * Asks the probes to start their trap receiver service. After resetProbe approves,
 * startTrapReceiver returns one response per target; responses whose value is Boolean.FALSE are
 * counted. If all of them report FALSE the user sees an error message, if only some do a
 * partial-failure message, and if none do nothing is shown. Any exception is logged.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.util.RmiResponse;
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

public class StartTrapReceiverServiceAction extends SystemAction implements Presenter.Menu {

    private static final Logger _logger = Logger.getLogger(StartTrapReceiverServiceAction.class.getName());

    public String getName() {
        return NbBundle.getMessage(StartTrapReceiverServiceAction.class, "actions_start_trapreceiverservice");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent e) {
        int flag = FindNodeAction.getCheckFlag();
    	try {
			boolean need_reset = ClientProxy.getInstance().resetProbe();
			// A false result from resetProbe ends the action without contacting the trap
			// receivers.
			if (!need_reset) return;
	    	RmiResponse[] rmi = ClientProxy.getInstance().startTrapReceiver();
	    	int count = 0;
	    	for(int i=0;i<rmi.length;i++) {
	    		if(flag != 0) break;
	    		// Null responses are not counted, so they never add to the failure tally.
	    		if(rmi[i] != null && rmi[i].getValue().equals(Boolean.FALSE)){
	    			count++;
	    		}
	    	}
	    	// Example: 3 responses with 3 FALSE gives the error message, with 2 FALSE the partial
	    	// message. An empty array gives count 0 equal to length 0, so the error message also
	    	// appears.
	    	if(count == rmi.length) {
	    		JOptionPane.showMessageDialog(null, NbBundle.getMessage(StartTrapReceiverServiceAction.class, "actions_start_trapreceiver_error"));
	    		return;
	    	}
	    	if(count>0 && count<rmi.length){
	    		JOptionPane.showMessageDialog(null, NbBundle.getMessage(StartTrapReceiverServiceAction.class, "actions_start_trapreceiver_several"));
                    return;
	    	}
    	}catch (Exception ex) {
    		// Errors are only logged; the user gets no dialog for them.
    		_logger.error("startTrapReceiver", ex);
    	}
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
}
