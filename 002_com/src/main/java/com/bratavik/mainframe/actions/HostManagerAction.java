/*
 * Menu action that opens the host manager dialog for the MainClient instance, but only after
 * ClientProxy.resetProbe succeeds.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.performance.DialogProvider;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class HostManagerAction extends SystemAction implements Presenter.Menu {
    public String getName() {
        // The key is read through MonitorGraphAction, which is in this package, so it comes from
        // the same package bundle.
        return NbBundle.getMessage(MonitorGraphAction.class, "actions_hostmanager");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent e) {
        // A false result from resetProbe cancels the action silently, and no dialog is shown.
        if (!ClientProxy.getInstance().resetProbe())
            return;

        DialogProvider.createHostManagerDialog(MainClient.getInstance());
    }
}
