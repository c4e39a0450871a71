/*
 * Edits the server's port utilization schedule. The current PortScheduleBean is fetched through
 * GraphScheduleProviderInvoker and shown in a dialog, and it is sent back only if the user
 * confirms.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.common.graph.PortScheduleBean;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.CheckPortUtilizationDialog;
import com.bratavik.mainframe.graph.GraphScheduleProviderInvoker;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class CheckPortUtilizationAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        return getMessage("action_checkPortUtilization");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent e) {
        PortScheduleBean bean=GraphScheduleProviderInvoker.getInstance().getPortSchedule();
        CheckPortUtilizationDialog dialog=new CheckPortUtilizationDialog(Startup.getFrame(),
                bean);
        // A fixed 400 by 380 size is set instead of calling pack() before the dialog is centred on
        // its owner.
        dialog.setSize(400, 380);
        dialog.showCenterOnOwner();
        // On cancel, the fetched bean is discarded and nothing is sent to the server. On OK, the
        // dialog's schedule replaces the bean and is pushed back through the same invoker.
        if(dialog.isOk()) {
            bean=dialog.getSchedule();
            GraphScheduleProviderInvoker.getInstance().updatePortSchedule(bean);
        }
    }

    public JMenuItem getMenuPresenter() {
        return new JMenuItem(this);
    }

    private static String getMessage(String key) {
        return NbBundle.getMessage(CheckPortUtilizationAction.class, key);
    }
}
