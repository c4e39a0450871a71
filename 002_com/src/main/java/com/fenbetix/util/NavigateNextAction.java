package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class NavigateNextAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI)((JTabbedPane)e.getSource()).getUI();
        // SwingConstants.NEXT (12) selects the tab after the current one.
        ui.navigateSelectedTab(12);
    }
}
