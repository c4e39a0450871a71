/*
 * Handles the "Advanced..." button of SnmpRequestDialog. It copies the IP typed in the dialog onto
 * the dialog's agent properties and opens a modal AgentPropertiesDialog on them. On OK it replaces
 * the dialog's _agentProperties with the edited result, which getSnmpOpOnTrap reads later.
 */
package com.fenbetix.app.mibbrowser.traprule;

import com.fenbetix.app.mibbrowser.AgentPropertiesDialog;
import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.util.AgentProperties;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedListener implements ActionListener
{
    final SnmpRequestDialog dialog;

    AdvancedListener(SnmpRequestDialog requestDialog)
    {
        dialog = requestDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        //take over the ip address currently entered
        if (dialog._agentProperties != null)
        {
            dialog._agentProperties.setIPAddress(dialog._ipField.getText());
        }

        AgentPropertiesDialog propertiesDialog = new AgentPropertiesDialog(dialog, true, true, dialog._agentProperties);

        //Center the Dialog
        SwingUtils.centerOnFrameTop(AppContext.getFrame(), propertiesDialog);

        propertiesDialog.setVisible(true);
        // Cancel leaves the dialog's existing _agentProperties untouched.
        if (propertiesDialog.isOk())
        {
            AgentProperties agentProperties = propertiesDialog.getAgentProp();
            dialog._agentProperties = agentProperties;
        }
    }
}
