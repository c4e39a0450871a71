/*
 * Action that calls navigateSelectedTab with direction 3 on the source pane's UI, which must be a
 * CloseableTabbedPaneUI.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class NavigateRightAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI)((JTabbedPane)e.getSource()).getUI();
        ui.navigateSelectedTab(3);
    }
}
