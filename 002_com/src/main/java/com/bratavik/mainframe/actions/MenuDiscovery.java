/*
 * Builds the Discovery submenu from one of three fixed action lists picked on each build: the full
 * list outside the MSP edition or on a master, and a three-entry reporting list on an MSP probe.
 * Separators are placed by the type of each action rather than its index, so they follow
 * TopologyBaselineAction and MediationManagerAction wherever they sit in a list. The number of
 * entries added also depends on FindNodeAction.checkGuard().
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

@SuppressWarnings({"serial"})
public class MenuDiscovery extends SystemAction implements Presenter.Menu {

    private final static String NAME = NbBundle.getMessage(MenuDiscovery.class, "menu_discovery");
    
    private final static SystemAction[] _group = new SystemAction[] {
        SystemAction.get (DiscoveryAction.class),
        SystemAction.get (StopDiscoveryAction.class),
        SystemAction.get (PeriodicalDiscoveryAction.class),
        SystemAction.get (LastDiscoveryReportAction.class),
        SystemAction.get (TopologyBaselineAction.class),
        SystemAction.get (CompareTopologyAction.class),
        SystemAction.get (MediationManagerAction.class)
    };
    
    private final static SystemAction[] _masterGroup = new SystemAction[] {
        SystemAction.get (DiscoveryAction.class),
        SystemAction.get (StopDiscoveryAction.class),
        SystemAction.get (PeriodicalDiscoveryAction.class),
        SystemAction.get (LastDiscoveryReportAction.class),
        SystemAction.get (TopologyBaselineAction.class),
        SystemAction.get (CompareTopologyAction.class),
        SystemAction.get (MediationManagerAction.class)
    };

    // A probe gets only the report, baseline and compare entries; starting, stopping or scheduling
    // discovery and the mediation manager are left out.
    private final static SystemAction[] _probeGroup = new SystemAction[] {
    	SystemAction.get (LastDiscoveryReportAction.class),
        SystemAction.get (TopologyBaselineAction.class),
        SystemAction.get (CompareTopologyAction.class)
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
        
        Action []actionGroup = selectActionGroup();
                
        for (Action element : actionGroup)
        {            
            Presenter.Menu action2 = (Presenter.Menu)element;
            
            // A separator goes before each matched action. Example: in _probeGroup,
            // TopologyBaselineAction is second, so the menu shows the report, a separator, then
            // baseline and compare.
            if (action2 instanceof TopologyBaselineAction 
                    || action2 instanceof MediationManagerAction)
               subMenu.addSeparator();         
            
            subMenu.add (action2.getMenuPresenter());
            
            // The check follows the add, so a guard of 0 still leaves exactly one item, the first
            // of the chosen group: DiscoveryAction, or LastDiscoveryReportAction on a probe.
            if (0 == guard)
                break;
        }
        
        return subMenu;
    }
    
      
    public void actionPerformed( ActionEvent evt ) {
        
    }
   
    // Same edition and master test as in MenuConfigure, evaluated on every call so the menu
    // follows the current Startup state.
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
