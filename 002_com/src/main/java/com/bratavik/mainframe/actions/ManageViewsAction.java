/*
 * Menu entry that opens the graph view management dialog over the main frame. The same bundle key,
 * "actions_graphview_manageview", supplies both the menu label and the dialog title, so the two
 * always match.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.ManageViewDialog;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class ManageViewsAction extends SystemAction implements Presenter.Menu {
    
    @Override
    public String getName() {
        return getBundleMessage("actions_graphview_manageview");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    
    @Override
    public void actionPerformed(ActionEvent ae) {
        
        ManageViewDialog dlg = new ManageViewDialog(Startup.getFrame (), getBundleMessage("actions_graphview_manageview"), true);
        dlg.pack();
        // The dialog is packed to its preferred size before being centred over its owner.
        dlg.showCenterOnOwner();        
    }

    @Override
    public JMenuItem getMenuPresenter() {
        return new JMenuItem(this);
    }
    
    /**
     * Looks the key up in this class's bundle on every call, without caching.
     */
    private static String getBundleMessage(String key)
    {
        return NbBundle.getMessage(ManageViewsAction.class, key);
    }    
}
