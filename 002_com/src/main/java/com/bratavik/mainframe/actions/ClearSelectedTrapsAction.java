/*
 * Menu action that calls clearSelectedTraps on the TrapReceiverFrame singleton. It holds no state
 * and does no checks of its own, and its menu item is built by ActionPresenterProvider with the
 * label from a bundle key.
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

public class ClearSelectedTrapsAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        return NbBundle.getMessage(ClearSelectedTrapsAction.class, "actions_clear_selected_traps");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent e) {
        TrapReceiverFrame.getInstance().clearSelectedTraps();
    }

}
