/*
 * When a floating frame is closed, it is disposed and its component goes back into the TabPane.
 * The component returns with the title, icon, tooltip, position and border saved when it left, and
 * its tab is then selected.
 */
package com.fenbetix.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.border.Border;

/**
 * A listener to implement the behaviour of restoring a docked component from
 * its floating frame to its normal tab.
 */
class RestoreTabOnCloseListener extends WindowAdapter
{
    final JFrame    frame;
    final String    title;
    final Icon      icon;
    final JComponent component;
    final String    toolTip;
    final int      tabIndex;
    final Border    border;
    final TabPane tabPane;

    RestoreTabOnCloseListener(TabPane parent, JFrame frame, String title, Icon icon, JComponent component,
                              String toolTip, int tabIndex, Border border)
    {
        this.tabPane = parent;
        this.frame      = frame;
        this.title      = title;
        this.icon       = icon;
        this.component  = component;
        this.toolTip    = toolTip;
        this.tabIndex   = tabIndex;
        this.border     = border;
    }

    public void windowClosing(WindowEvent e) {
        frame.dispose();
        // The saved index is clamped to the current tab count. If the tab was at index 5 but only
        // 3 tabs remain, it is inserted at 3, the end, so an out-of-range index is never passed.
        tabPane.insertTab(title, icon, component, toolTip, Math.min(tabIndex, tabPane.getTabCount()));
        // The saved border replaces whatever border the component had while it was floating.
        component.setBorder(border);
        tabPane.setSelectedComponent(component);
    }
};
