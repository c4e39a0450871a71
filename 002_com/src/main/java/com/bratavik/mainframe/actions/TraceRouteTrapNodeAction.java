/*
 * Menu action, labelled from the bundle key actions_trace_route_trap_node, that hands the work to
 * the trap receiver window: running it calls traceRoute on the TrapReceiverFrame singleton, so the
 * target is chosen inside that frame, not here. The menu item comes from the default
 * ActionPresenterProvider.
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

public class TraceRouteTrapNodeAction extends SystemAction implements Presenter.Menu {

    public TraceRouteTrapNodeAction() {
    }

    public String getName() {
        return NbBundle.getMessage(TraceRouteTrapNodeAction.class, "actions_trace_route_trap_node");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent evt) {
        TrapReceiverFrame.getInstance().traceRoute();
    }
}
