/*
 * Menu action that opens the add-monitor dialog on the main client window, with its label from a
 * bundle key and its icon from the actions image folder.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.performance.DialogProvider;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class AddMonitorAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        return NbBundle.getMessage(AddMonitorAction.class, "actions_addmonitor");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/addmonitor.gif");
    }

    public JMenuItem getMenuPresenter() {
        // The menu item is built by the shared ActionPresenterProvider rather than as a plain
        // JMenuItem.
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent e) {
        // The dialog opens only when ClientProxy.resetProbe() returns true; on false the action
        // ends without any message.
        if (!ClientProxy.getInstance().resetProbe()) {
            return ;
        }
        DialogProvider.createAddMonitorDialog(MainClient.getInstance(), null);
    }

}
