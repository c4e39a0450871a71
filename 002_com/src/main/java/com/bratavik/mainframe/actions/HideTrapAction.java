/*
 * Menu action that asks the TrapReceiverFrame singleton to hide the trap, with its label taken
 * from this package's bundle.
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

public class HideTrapAction extends SystemAction implements Presenter.Menu {
    public String getName() {
        return NbBundle.getMessage(HideTrapAction.class, "actions_hide_trap");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        // The platform builds the item from this action, so the item's label and enabled state
        // follow the action.
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent e) {
        TrapReceiverFrame.getInstance().hideTrap();
    }
}
