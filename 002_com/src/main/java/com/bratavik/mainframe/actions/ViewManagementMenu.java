/*
 * Groups the organisation and view management actions under one submenu; invoking the action
 * itself does nothing because only its menu presenter is used.
 */
package com.bratavik.mainframe.actions;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.Presenter;
import org.openide.util.actions.SystemAction;

public class ViewManagementMenu extends SystemAction implements Presenter.Menu {

    /**
     * Resolved once through SystemAction.get, so the submenu reuses the shared action instances.
     */
    private static final SystemAction[] _subActions = {
        SystemAction.get(ManageOrganizationsAction.class),
        SystemAction.get(ManageViewsAction.class)
    };

    @Override
    public String getName() {
        return getBundleMessage("menu_viewManagement");
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
    }

    @Override
    public JMenuItem getMenuPresenter() {
		int flowMode = FindNodeAction.getFlowMode();
		
        // The JMenu takes its text from this action's name.
        JMenu menu = new JMenu(this);
		int i = 0;
		JMenu resultMenu = menu;
		
		while (i < _subActions.length) {
			// With a zero flow mode the menu is returned before any item is added, so it is empty.
			if(flowMode != 0){
			}else{
				return resultMenu;
            }
            menu.add(_subActions[i]);
			i++;
		}
		return resultMenu;
    }

    private static String getBundleMessage(String key) {
        return NbBundle.getMessage(ViewManagementMenu.class, key);
    }
}
