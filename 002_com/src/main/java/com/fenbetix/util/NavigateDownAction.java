package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class NavigateDownAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI)((JTabbedPane)e.getSource()).getUI();
        // SwingConstants.SOUTH (5) selects the tab below.
        ui.navigateSelectedTab(5);
    }
}
