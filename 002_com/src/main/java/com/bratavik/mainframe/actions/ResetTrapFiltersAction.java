/*
 * Menu action that tells the single trap receiver window to reset its filters. Its label is the
 * bundle text under actions_reset_trap_filters, and the platform presenter provider builds its
 * menu item.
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
 * This class will be used as reset trap filters.
 */
public class ResetTrapFiltersAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        return NbBundle.getMessage(ResetTrapFiltersAction.class, "actions_reset_trap_filters");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
    
    public void actionPerformed(ActionEvent e) {		
        // The receiver frame is fetched on every click, so the reset always reaches the shared
        // instance.
        TrapReceiverFrame.getInstance().resetFilters(); 
    }
}
