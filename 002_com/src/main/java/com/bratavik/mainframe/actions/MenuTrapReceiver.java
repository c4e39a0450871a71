/*
 * Builds the trap receiver submenu, with a full action list outside the MSP edition or on a master
 * and a shorter list on an MSP probe. Separators are inserted after fixed positions in each list,
 * so reordering or inserting into either array moves them. How many items appear also depends on
 * FindNodeAction.checkGuard(), and the two branches test it at different points.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.Startup;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

//-----------------------Trap Menu Creation---------
@SuppressWarnings({"serial"})
public class MenuTrapReceiver extends SystemAction implements Presenter.Menu {

    private static final String NAME =            
        NbBundle.getBundle(MenuTrapReceiver.class).getString("menu_trap_receiver");
    
    private static final SystemAction[] _group = new SystemAction[] { 
        SystemAction.get(TrapListenerAction.class),
        SystemAction.get(StopTrapReceiverAction.class),
        SystemAction.get(StartTrapReceiverServiceAction.class),
        SystemAction.get(StopTrapReceiverServiceAction.class),  
        SystemAction.get(TrapReceiverStatusAction.class),
        SystemAction.get(SetTrapFiltersAction.class),      
        SystemAction.get(DisplayHistoricalTrapsAction.class),
        SystemAction.get(ClearSelectedTrapsAction.class),
        SystemAction.get(ChangeSeverityAction.class),
        SystemAction.get(SendTrapMailAction.class),
        SystemAction.get(DeleteTrapAction.class),
        SystemAction.get(HideTrapAction.class),  
        SystemAction.get(DeleteAllTrapsAction.class),
        SystemAction.get(PingTrapNodeAction.class),
        SystemAction.get(TraceRouteTrapNodeAction.class) 
    };    
    
    // The probe list drops the start and stop service actions, clearing selected traps, changing
    // severity and deleting a single trap.
    private static final SystemAction[] _probeGroup = new SystemAction[] { 
            SystemAction.get(TrapListenerAction.class),
            SystemAction.get(StopTrapReceiverAction.class),            
            SystemAction.get(TrapReceiverStatusAction.class),
            SystemAction.get(SetTrapFiltersAction.class),      
            SystemAction.get(DisplayHistoricalTrapsAction.class),            
            SystemAction.get(SendTrapMailAction.class),            
            SystemAction.get(HideTrapAction.class),  
            SystemAction.get(DeleteAllTrapsAction.class),
            SystemAction.get(PingTrapNodeAction.class),
            SystemAction.get(TraceRouteTrapNodeAction.class) 
     }; 
            
    public String getName() {
        return NAME; 
    }
            
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
        
    public JMenuItem getMenuPresenter() {
        int guard = FindNodeAction.checkGuard();
        JMenu subMenu = new JMenu(this);
               
        // Full list for the non-MSP edition and for a master; only an MSP probe takes the else
        // branch.
        if (!Startup.isMspEdition() || Startup.isMaster())
        {
        	for (int i = 0; i < _group.length; i++)
            {
              Presenter.Menu action2 = (Presenter.Menu) _group[i];              
              // Checked before the add, so a guard of 0 leaves this branch with an empty submenu.
              if (0 == guard)
                  break;
              
              subMenu.add(action2.getMenuPresenter());
              
              // Indices refer to _group: after 1 (stop receiver), 4 (receiver status) and 12
              // (delete all traps), splitting the menu into listener, service, trap handling and
              // ping/trace-route sections.
              if(i == 1 || i == 4 || i == 12){
                  subMenu.add(new JSeparator());
              }
            }
        }
        else
        {
        	  for (int i = 0; i < _probeGroup.length; i++)
              {
                Presenter.Menu action2 = (Presenter.Menu) _probeGroup[i];              
                subMenu.add(action2.getMenuPresenter());
                
                // Checked after the add, so with a guard of 0 the probe menu keeps just
                // TrapListenerAction and the break comes before any separator.
                if (0 == guard)
                    break;
                
                // Indices refer to _probeGroup: after 1 (stop receiver), 2 (receiver status) and 7
                // (delete all traps), giving the same sections as the full list.
                if(i == 1 || i == 2 || i == 7){
                    subMenu.add(new JSeparator());
                }
              }        	
        }
              
        
        
        return subMenu;
    }
            
    
    public void actionPerformed(ActionEvent evt) {       
            
    }
        
}
