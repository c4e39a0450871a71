/*
 * Scrolls the tab strip backward through the tabScroller of the pane's CloseableTabbedPaneUI. The
 * event may come from the tabbed pane itself or from an ArrowButtonBase whose parent is the pane;
 * any other source is ignored.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class ScrollTabsBackwardAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        JTabbedPane pane;
        if(source instanceof JTabbedPane)
            pane = (JTabbedPane)source;
        else
        {
            if(!(source instanceof ArrowButtonBase))
                return;
            pane = (JTabbedPane)((ArrowButtonBase)source).getParent();
        }
        CloseableTabbedPaneUI ui = (CloseableTabbedPaneUI)pane.getUI();
        ui.tabScroller.scrollBackward(pane.getTabPlacement());
    }
}
