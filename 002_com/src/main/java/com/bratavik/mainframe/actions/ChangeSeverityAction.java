/*
 * Menu action that forwards to changeSeverity on the TrapReceiverFrame singleton. It adds no
 * checks or state of its own, and its menu item is built by ActionPresenterProvider.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.trapreceiver.TrapReceiverFrame;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class ChangeSeverityAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        return NbBundle.getMessage(ChangeSeverityAction.class, "actions_change_severity");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent e) {
        TrapReceiverFrame.getInstance().changeSeverity();
    }

}
