/*
 * Keyboard action that moves a tabbed pane's selection. For top or bottom placement (JTabbedPane
 * constants 1 and 3) it passes direction 3 to navigateSelectedTab, otherwise 5. The pane's UI must
 * be a CloseableTabbedPaneUI or the cast throws.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class NavigatePageDownAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Command commands[] = MibBrowserUtil.getCommands();
        JTabbedPane pane = (JTabbedPane)e.getSource();

        Command commands1[] = commands;
        CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI)pane.getUI();
        int tabPlacement = pane.getTabPlacement();
        if(tabPlacement == 1 || tabPlacement == 3)
        {
            ui.navigateSelectedTab(3);
            if(commands1 != null)
                return;
        }
        ui.navigateSelectedTab(5);
    }
}
