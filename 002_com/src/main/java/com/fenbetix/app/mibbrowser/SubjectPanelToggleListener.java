/*
 * Shows the custom subject panel only while the default-subject box is unchecked, and enables the
 * apply button every time it fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubjectPanelToggleListener
    implements ActionListener
{

    SubjectPanelToggleListener(EmailTemplatePanel templatePanel)
    {
        panel = templatePanel;
    }

    public void actionPerformed(ActionEvent ev)
    {
        boolean bDefault = panel._defaultSubject.isSelected();
        panel._subjectPanel.setVisible(!bDefault);
        panel._applyBtn.setEnabled(true);
    }

    final EmailTemplatePanel panel;
}
