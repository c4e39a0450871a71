/*
 * Builds the MSP submenu whose single entry is chosen once when the class loads: credential
 * management on a master installation, authentication otherwise. getMenuPresenter wraps this
 * action in a JMenu and fills it from that fixed list, subject to the value returned by
 * FindNodeAction.checkGuard().
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class MSPMenu extends SystemAction implements Presenter.Menu {
    /**
     * Filled once by the static block below, so a change to Startup.isMaster() after class loading
     * does not change the menu.
     */
    private static SystemAction []_subActions;	
    
    static
    {
        if (Startup.isMaster ())
        {
           _subActions = new SystemAction[] {
               SystemAction.get(ManageCredentialsAction.class)               
           };      
        }
        else
        {
            _subActions = new SystemAction[] {
               SystemAction.get(AuthenticateAction.class)
           };               
        }
    }
         
    @Override
    public String getName() {
       return "MSP"; 
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
            
    @Override
    public void actionPerformed( ActionEvent ae ) {
            
    }
    
    @Override
    public JMenuItem getMenuPresenter() {
        int guard = FindNodeAction.checkGuard();		
        // Passing the action to JMenu gives the submenu this action's name as its label.
        JMenu subMenu = new JMenu (this);
        
        for (int i = 0; i < _subActions.length; ++i)
        {
            // Every sub-action must also implement Presenter.Menu, or this cast throws
            // ClassCastException.
            Presenter.Menu action = (Presenter.Menu) _subActions[i];
            // When checkGuard() returns 0 the loop exits before the first add, so the menu is
            // returned empty.
            if (0 == guard)
                break;
            
            subMenu.add (action.getMenuPresenter());
        }
                        
        return subMenu;
    }        
}
