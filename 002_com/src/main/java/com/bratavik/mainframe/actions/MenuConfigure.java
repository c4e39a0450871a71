/*
 * Builds the Configure submenu, choosing one of three fixed action lists each time the menu is
 * built. Outside the MSP edition the plain list is used; within it a master gets that list plus
 * credential management, and a probe gets a shorter list ending with authentication. All three
 * arrays hold the shared instances returned by SystemAction.get and are created when the class
 * loads. The submenu is filled only while FindNodeAction.getGuardState() returns 0.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class MenuConfigure extends SystemAction implements Presenter.Menu {

    private final static String NAME = NbBundle.getBundle(MenuTrapReceiver.class).getString("menu_configure");
    private final static SystemAction[] _group
            = new SystemAction[]{
                SystemAction.get(GraphScheduleAction.class),
                SystemAction.get(CheckPortUtilizationAction.class),
                SystemAction.get(SMTPServerAction.class),
                SystemAction.get(TrapConfigAction.class),
                SystemAction.get(DatabaseClearAction.class),
                SystemAction.get(PerformanceConfigAction.class),};
    
    private final static SystemAction[] _masterGroup
            = new SystemAction[]{
                SystemAction.get(GraphScheduleAction.class),
                SystemAction.get(CheckPortUtilizationAction.class),
                SystemAction.get(SMTPServerAction.class),
                SystemAction.get(TrapConfigAction.class),
                SystemAction.get(DatabaseClearAction.class),
                SystemAction.get(PerformanceConfigAction.class),
                SystemAction.get(ManageCredentialsAction.class),                
            };

    /**
     * The probe list omits graph scheduling, port utilisation and SMTP server settings and adds
     * AuthenticateAction in place of credential management.
     */
    private final static SystemAction[] _probeGroup
        	= new SystemAction[] {
        			SystemAction.get(TrapConfigAction.class),
            		SystemAction.get(DatabaseClearAction.class),
            		SystemAction.get(PerformanceConfigAction.class),
            		SystemAction.get(AuthenticateAction.class)
        	};
    
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    public JMenuItem getMenuPresenter() {
        final JMenu subMenu = new JMenu(this);
        // Read before the loop, so a single guard value covers every item in this menu.
        int guard = FindNodeAction.getGuardState();                
        final Action []actionsGroup = selectActionGroup();
                
        for (Action element : actionsGroup) {
            Presenter.Menu action2 = (Presenter.Menu) element;
            // Any non-zero guard ends the loop before the first add, leaving the submenu empty;
            // only 0 lets every action in the group through.
            if (0 != guard) {
                break;
            }
            subMenu.add(action2.getMenuPresenter());
        }
        return subMenu;
    }      

    @Override
    public void actionPerformed(ActionEvent ae) {
    }
    
    /**
     * Checked on every call, so a change in Startup edition or master state is reflected the next
     * time the menu is built. Example: MSP edition on a probe returns the four-entry _probeGroup;
     * a non-MSP edition returns _group regardless of isMaster().
     */
    private Action[] selectActionGroup()
    {
    	Action[] actionsGroup;
    	if (Startup.isMspEdition())
    	{
    		actionsGroup = (Startup.isMaster()) ? _masterGroup : _probeGroup;
    	}
    	else
    	{
    		actionsGroup = _group;
    	}
    	
    	return actionsGroup;
    }
}
