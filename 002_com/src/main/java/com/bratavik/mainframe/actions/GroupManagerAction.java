/*
 * Menu action that opens the group manager dialog for the MainClient instance; the platform's
 * default presenter provider builds its menu item.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.performance.DialogProvider;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class GroupManagerAction extends SystemAction implements Presenter.Menu {
    public String getName() {
        // MonitorGraphAction is used without an import, so it is in this package, and the key is
        // read from the same package bundle this class would use.
        return NbBundle.getMessage(MonitorGraphAction.class,
                "actions_groupmanager");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent e) {
        DialogProvider.createGroupManagerDialog(MainClient.getInstance());
    }
}
