/*
 * Menu entry that opens a ManageOrganizationDialog over the main frame, titled with the action's
 * own localized name and sized to a fixed 400 by 400 before it is centred on its owner.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.login.ManageOrganizationDialog;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class ManageOrganizationsAction extends SystemAction implements Presenter.Menu {
    @Override
    public String getName() {
        return NbBundle.getMessage(ManageOrganizationsAction.class, "actions_manage_org");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        ManageOrganizationDialog manageOrgDialog = 
            new ManageOrganizationDialog(Startup.getFrame(), getName (), true);
        // A fixed size is set instead of calling pack(), so the dialog opens at 400 by 400
        // whatever its contents.
        manageOrgDialog.setSize (400, 400);
        manageOrgDialog.showCenterOnOwner();
    }

    @Override
    public JMenuItem getMenuPresenter() {
        return new JMenuItem(this);
    }
    
}
