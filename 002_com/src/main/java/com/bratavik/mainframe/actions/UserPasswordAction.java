/*
 * Menu action that opens the password change dialog, centred on the screen rather than on the main
 * frame. The label is read from the bundle beside DiscoveryAction, and the default presenter
 * provider builds the menu item.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.login.UserPasswordDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public final class UserPasswordAction extends SystemAction implements Presenter.Menu {

    @Override
    public String getName() {
        return NbBundle.getBundle(DiscoveryAction.class).getString("actions_change_password");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * This method gives the resource path to the action icon
     */
    @Override
    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/userinfo.gif");
    }

    @Override
    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    public void actionPerformed(ActionEvent event) {
        // The dialog is owned by the main client instance and built anew on each choice, so no
        // state survives between openings.
        JDialog dlg = new UserPasswordDialog(MainClient.getInstance());
        SwingUtil.centerOnScreen(dlg);
        dlg.setVisible(true);
    }
}
