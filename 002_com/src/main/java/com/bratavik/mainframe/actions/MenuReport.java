/*
 * Builds the Report submenu holding the quick report and scheduled report actions. Both are added
 * only when FindNodeAction.getGuardState() returns 0; any other value yields an empty submenu.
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
public class MenuReport extends SystemAction implements Presenter.Menu {

    private static final String NAME = 
        NbBundle.getBundle(MenuTrapReceiver.class).getString("menu_report");
    
    // Shared action instances fetched once at class loading; the order here is the order shown in
    // the menu.
    private final static SystemAction[] _group = new SystemAction[] {
        SystemAction.get(QuickReportAction.class),  
        SystemAction.get(ScheduleAction.class)
    };
    
    public String getName() {
        return NAME;       
    }

   
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
            
    
    public JMenuItem getMenuPresenter() {
        int guard = FindNodeAction.getGuardState();
        JMenu subMenu = new JMenu(this);
               
        for (SystemAction element : _group) {
            Presenter.Menu action2 = (Presenter.Menu) element;
            // The test is made before each add, so a non-zero guard stops the loop on the first
            // pass and nothing is added.
            if (0 != guard)
                break;
            
            subMenu.add(action2.getMenuPresenter());
        }
        
        return subMenu;
    }  

    public void actionPerformed( ActionEvent evt ) {
        
    }
    
    
}
