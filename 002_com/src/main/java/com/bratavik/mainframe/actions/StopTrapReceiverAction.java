/*
 * Closes the trap receiver window by disconnecting the shared TrapReceiverFrame instance and then
 * closing it.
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

public class StopTrapReceiverAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        return NbBundle.getMessage(StopTrapReceiverAction.class, "actions_stop_trapreceiver");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent e) {
        TrapReceiverFrame frame = TrapReceiverFrame.getInstance();
        // Disconnects before closing, so the connection is dropped before the window goes away.
        frame.disconnect();
        frame.close();
    }
}
