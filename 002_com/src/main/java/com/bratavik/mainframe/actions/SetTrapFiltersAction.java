/*
 * Menu action that asks the single trap receiver window to create its filter window. Its label is
 * the bundle text under actions_set_trap_filters, and the platform presenter provider builds its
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
 * This class will be used as action of setting trap filters.
 */
public class SetTrapFiltersAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        return NbBundle.getMessage(SetTrapFiltersAction.class, "actions_set_trap_filters");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
    
    public void actionPerformed(ActionEvent e) {		
        // The shared receiver frame is fetched on each click and does the work.
        TrapReceiverFrame.getInstance().createFilterFrame();    
    }
}
