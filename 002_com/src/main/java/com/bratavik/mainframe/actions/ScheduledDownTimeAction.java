/*
 * Menu action that opens the scheduled down time dialog, but only after the client proxy has reset
 * its probe successfully.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.performance.ScheduledDownTimeDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class ScheduledDownTimeAction extends SystemAction implements Presenter.Menu {

    public ScheduledDownTimeAction() {
    }
    
    public String getName() {
        return NbBundle.getMessage(ScheduledDownTimeAction.class, "actions_scheduled_down_time"); //$NON-NLS-1$
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	// When resetProbe returns false, the click ends with no dialog shown.
    	if(!ClientProxy.getInstance().resetProbe()) return;
    	// Built with the main frame as owner, then packed to its content and centred on the screen
    	// before it is shown.
    	ScheduledDownTimeDialog dialog = new ScheduledDownTimeDialog(Startup.getFrame(), true);
		dialog.pack();
		SwingUtil.centerOnScreen(dialog);
		dialog.setVisible(true);
    }

    @Override
    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

}
