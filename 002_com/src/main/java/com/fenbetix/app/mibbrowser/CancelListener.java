/*
 * Disposes the agent properties dialog without reading its fields, so values typed there are not
 * copied anywhere.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener
    implements ActionListener
{
    final AgentPropertiesDialog dialog;

    CancelListener(AgentPropertiesDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent actionevent)
    {
        dialog.dispose();
    }
}
