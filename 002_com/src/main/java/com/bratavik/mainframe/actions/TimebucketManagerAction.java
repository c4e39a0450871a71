/*
 * Menu action that opens the time-bucket list dialog. Its label comes from the bundle key
 * actions_timebucketmanager, its menu item is built from this action by the default
 * ActionPresenterProvider, and running it hands the MainClient singleton to DialogProvider, which
 * creates the dialog.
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

public class TimebucketManagerAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        return NbBundle.getMessage(TimebucketManagerAction.class, "actions_timebucketmanager");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent e) {
        DialogProvider.createTimebucketListDialog(MainClient.getInstance());
    }
}
