/*
 * Menu entry with its own icon that opens the monitor-management dialog through DialogProvider,
 * passing the MainClient singleton. Its label is resolved once from the resource bundle when the
 * class loads.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.performance.DialogProvider;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class ManageMonitorAction extends SystemAction implements Presenter.Menu {
   /**
    * Read once at class initialisation; a missing "actions_managemonitor" key fails class loading
    * rather than a later getName call.
    */
   private static final String NAME = NbBundle.getBundle(ManageMonitorAction.class).getString("actions_managemonitor");
    
   @Override   
   public String getName() {
        return NAME;
    }

   @Override   
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
            
   @Override   
    protected String iconResource() {
        // Converts the relative image path into the absolute resource name that SystemAction uses
        // to load the icon.
        return SwingUtil.getImageAbsoluteFileName("actions/managemonitor.gif");
   }
    

   @Override   
    public JMenuItem getMenuPresenter() {
        // Presenter comes from ActionPresenterProvider so the item picks up this action's name and icon.
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    } 
   
   @Override   
    public void actionPerformed(ActionEvent ae) {
        DialogProvider.createManageMonitorDialog(MainClient.getInstance());    	
    }
}
