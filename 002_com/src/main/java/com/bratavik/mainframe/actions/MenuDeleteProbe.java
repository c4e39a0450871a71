/*
 * Menu entry for managing probes that opens a DeleteProbeDialog over the main frame, titled with
 * the action's own localized name. The dialog gets a fixed 460 by 320 size and is centred on the
 * screen rather than on its owner.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.master.DeleteProbeDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class MenuDeleteProbe extends SystemAction implements Presenter.Menu {
    @Override
    public String getName() {
        return NbBundle.getMessage(MenuDeleteProbe.class, "action_manage_probes");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
         // The title repeats the "action_manage_probes" key used by getName, so label and title
         // stay in step.
         JDialog delProbeDialog = new DeleteProbeDialog (Startup.getFrame (), 
             NbBundle.getMessage(MenuDeleteProbe.class, "action_manage_probes"),
             true);
         
         delProbeDialog.setSize (460, 320);
         // Size is set first because centring uses the dialog's current dimensions; centring a
         // zero-sized window would misplace it.
         SwingUtil.centerOnScreen (delProbeDialog);
         delProbeDialog.setVisible(true);
    }

    @Override
    public JMenuItem getMenuPresenter() {
        // Presenter comes from ActionPresenterProvider so the menu item reflects this action's properties.
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
}
