/*
 * On each action, refreshes the EmailTemplatePanel by updating its apply button first and then its
 * template state.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener
    implements ActionListener
{

    RefreshActionListener(EmailTemplatePanel templatePanel)
    {
        panel = templatePanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.updateApplyButton();
        panel.updateTemplateState();
    }

    final EmailTemplatePanel panel;
}
