package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class ScrollTabsForwardAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        JTabbedPane pane;
        if(obj instanceof JTabbedPane)
            pane = (JTabbedPane)obj;
        else
        {
            // The source may be a scroll arrow button instead of the pane; any other source is
            // ignored.
            if(!(obj instanceof ArrowButtonBase))
                return;
            // Arrow buttons sit directly inside the tab pane, so their parent is the pane to
            // scroll.
            pane = (JTabbedPane)((ArrowButtonBase)obj).getParent();
        }
        CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI)pane.getUI();
        ui.tabScroller.scrollForward(pane.getTabPlacement());
    }
}
