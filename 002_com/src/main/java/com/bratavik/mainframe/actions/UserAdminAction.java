/*
 * Menu action that opens the user administration dialog, owned by the main client and centred on
 * the main frame. Its label comes from the bundle beside DiscoveryAction, and the default
 * presenter provider builds its menu item.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.login.UserAdminDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public final class UserAdminAction extends SystemAction implements Presenter.Menu {

    @Override
    public String getName() {
        return NbBundle.getBundle(DiscoveryAction.class).getString("actions_useradmin");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returns false, so this check does not limit the action to administrators.
     */
    protected boolean isAdminRestricted() {
        return false;
    }

    /**
     * This method gives the resource path to the action icon
     */
    @Override
    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/useradmin.gif");
    }

    public void actionPerformed(ActionEvent event) {
        // A new dialog is built on every choice, so nothing carries over between openings.
        JDialog _dlg = new UserAdminDialog(MainClient.getInstance());
        SwingUtil.centerOnFrame(Startup.getFrame(), _dlg);
        _dlg.setVisible(true);
    }

    @Override
    public JMenuItem getMenuPresenter() {
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }

    protected void initialize() {
        // Enabled at initialization and never disabled in this class.
        super.initialize();
        setEnabled(true);
    }
}
