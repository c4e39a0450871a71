/*
 * Tells the EmailTemplatePanel its values changed whenever an action event fires, by calling its
 * onValuesChanged.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener
    implements ActionListener
{

    ReloadActionListener(EmailTemplatePanel templatePanel)
    {
        panel = templatePanel;
    }

    public void actionPerformed(ActionEvent ev)
    {
        panel.onValuesChanged();
    }

    final EmailTemplatePanel panel;
}
