/*
 * Menu action that opens a modal AuthenticationDialog centred on the main frame, as a plain
 * JMenuItem.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.probe.AuthenticationDialog;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class AuthenticateAction extends SystemAction implements Presenter.Menu {

    public String getName() {
        // The label and the dialog title both read the actions_manage_credentials key from the
        // bundle of ManageCredentialsAction's package.
        return NbBundle.getMessage(ManageCredentialsAction.class, "actions_manage_credentials");
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent e) {
        AuthenticationDialog addDialog = new AuthenticationDialog(Startup.getFrame(), NbBundle.getMessage(ManageCredentialsAction.class, "actions_manage_credentials"), true, false);
        addDialog.pack();
        addDialog.showCenterOnOwner();
    }

    public JMenuItem getMenuPresenter() {
        return new JMenuItem(this);
    }
}
