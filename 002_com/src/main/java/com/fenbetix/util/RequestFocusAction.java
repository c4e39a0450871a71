/*
 * Action that gives keyboard focus to the tabbed pane that fired the event.
 */
package com.fenbetix.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

class RequestFocusAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ((JTabbedPane)e.getSource()).requestFocus();
    }
}
