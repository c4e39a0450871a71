/*
 * Menu entry that fetches every stored authentication through ProxyMBeanInvoker and opens a
 * CredentialsDialog listing them. Any failure of the fetch is logged, and the dialog still opens
 * with a null list.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.msp.master.CredentialsDialog;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JMenuItem;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class ManageCredentialsAction extends SystemAction implements Presenter.Menu
{
    private static final Logger _logger = 
        Logger.getLogger(ManageCredentialsAction.class.getName());
    
    @Override
    public String getName() {
        // Looked up in the resource bundle on every call, keyed by "actions_manage_credentials".
        return NbBundle.getMessage(ManageCredentialsAction.class, "actions_manage_credentials");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        List allCredentials = loadAuthentications();
        CredentialsDialog dlg = new CredentialsDialog(allCredentials);
        dlg.pack();
        // pack() must run first so the dialog has its preferred size before it is centred on its
        // owner.
        dlg.showCenterOnOwner(); 
    }
    
    /**
     * Returns the list from getAllAuthentications, or null if that call throws any Exception,
     * which is logged under the method name instead of being passed on.
     */
    private List loadAuthentications ()
    {
        List allCredentials = null;
        try
        {
            allCredentials =
                ProxyMBeanInvoker.INSTANCE.getAllAuthentications();
        }
        catch (Exception e)
        {
            _logger.error("getAllAuthentications", e);   
        }
        
        return allCredentials;
    }
    
    @Override
    public JMenuItem getMenuPresenter() {
        return new JMenuItem(this);
    }
    
}
