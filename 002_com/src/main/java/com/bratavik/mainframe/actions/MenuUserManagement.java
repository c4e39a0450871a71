/*
 * Builds the User Management submenu with the user administration, permissions and password
 * actions, in that order. The entries are added only when FindNodeAction.checkGuard() returns a
 * non-zero value; a result of 0 yields an empty submenu.
 */
package com.bratavik.mainframe.actions;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

@SuppressWarnings({"serial"})
public class MenuUserManagement extends SystemAction implements Presenter.Menu {

    private static final String NAME = 
        NbBundle.getBundle(MenuTrapReceiver.class).getString("menu_user_management");
    
    // Shared instances from SystemAction.get, created once when the class loads; each must
    // implement Presenter.Menu for the cast in getMenuPresenter.
    private static final SystemAction[] _group 
        = new SystemAction[] { SystemAction.get(UserAdminAction.class),
        SystemAction.get(PermissionsAction.class),
        SystemAction.get(UserPasswordAction.class)          
    };
    
    public String getName() {
        return NAME;       
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
        
    public JMenuItem getMenuPresenter() {
        JMenu subMenu = new JMenu(this);
        int guard = FindNodeAction.checkGuard();
        
        for (SystemAction element : _group) {
            Presenter.Menu action2 = (Presenter.Menu) element;            
            // Tested before each add, so a guard of 0 exits on the first pass and the submenu has
            // no items.
            if (0 == guard)
              break;            
            
            subMenu.add(action2.getMenuPresenter());
        }
        
        return subMenu;
    }
    
    public void actionPerformed(ActionEvent ae) {
       
    }
    
}
