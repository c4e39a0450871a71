/*
 * Menu entry that first resets the probe connection through the ClientProxy singleton and opens
 * the mediation manager dialog only if that reset reports success. Its presenter comes from
 * ActionPresenterProvider, and its label is read from the bundle on every call.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.discovery.MediationManagerDialog;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import org.openide.util.actions.ActionPresenterProvider;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

@SuppressWarnings ("serial")
public final class MediationManagerAction extends SystemAction 
    implements Presenter.Menu {    
    
    public String getName() {
        // Unlike several sibling actions, the name is fetched from the bundle each time rather
        // than cached in a static field.
        return NbBundle.getBundle(MediationManagerAction.class)
            .getString("actions_mediation_manager");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public JMenuItem getMenuPresenter() {
        // Presenter comes from ActionPresenterProvider so the menu item reflects this action's name and enabled
        // state.
        return ActionPresenterProvider.getDefault().createMenuPresenter(this);
    }
    
    @Override
    public void actionPerformed(ActionEvent ae) {
                
        //Reset the probe connection; stop if that fails.
        if(!ClientProxy.getInstance().resetProbe ()){            
            // A false return leaves without any dialog or message, so the user sees nothing
            // happen.
            return;
        }        
        MediationManagerDialog mgrDlg = new MediationManagerDialog();
        mgrDlg.showOut();
    }
    
    
    
   
}
