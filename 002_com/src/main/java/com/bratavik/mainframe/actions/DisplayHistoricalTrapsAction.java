/*
 * Menu action that asks the trap receiver window singleton to show the historical traps. Its label
 * is read from the resource bundle of this package, and its menu item is built from the action
 * itself by the default presenter provider.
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

public class DisplayHistoricalTrapsAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        // The key is looked up in the Bundle of this class's package; if the key is missing,
        // NbBundle throws MissingResourceException.
        return NbBundle.getMessage(DisplayHistoricalTrapsAction.class,
                "actions_diplay_history_traps");
    }

    public org.openide.util.HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent arg0) {
        TrapReceiverFrame.getInstance().showHistoricalTraps();
    }
}
