/*
 * Menu action that asks the single shared trap receiver window to ping. Its label is the resource
 * bundle text under actions_ping_trap_node, and the platform presenter provider builds its menu
 * item from this action.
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

/**
 * This class will be used as action of pinging trap nodes.
 */
public class PingTrapNodeAction extends SystemAction implements Presenter.Menu {

    @Override
    public String getName() {
        return NbBundle.getMessage(PingTrapNodeAction.class, "actions_ping_trap_node");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {		
    	// The frame is fetched through getInstance on every click, so each click reaches the same
    	// shared receiver window.
    	TrapReceiverFrame.getInstance().ping();
    }
}
