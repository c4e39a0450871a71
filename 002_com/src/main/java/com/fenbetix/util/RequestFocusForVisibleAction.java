/*
 * Action that forwards to requestVisibleFocus on the source tabbed pane's UI, which must be a
 * CloseableTabbedPaneUI.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class RequestFocusForVisibleAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI)((JTabbedPane)e.getSource()).getUI();
        ui.requestVisibleFocus();
    }
}
