/*
 * Action that calls navigateSelectedTab with direction 1 on the source pane's UI, which must be a
 * CloseableTabbedPaneUI.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class NavigateUpAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI)((JTabbedPane)e.getSource()).getUI();
        ui.navigateSelectedTab(1);
    }
}
