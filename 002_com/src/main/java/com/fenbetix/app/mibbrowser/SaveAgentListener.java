/*
 * Checks the address and port typed into the agent properties dialog and, when both pass, copies
 * every field into the dialog's agent, marks the dialog confirmed and closes it. An empty address,
 * a host name that cannot be resolved or a non-numeric port shows an error message and returns,
 * leaving the dialog open and its agent unchanged.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

class SaveAgentListener
    implements ActionListener
{
    final AgentPropertiesDialog dialog;

    SaveAgentListener(AgentPropertiesDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        if(dialog._addressField.getText().equals(""))
        {
            JOptionPane.showMessageDialog(AppContext.getFrame(),
                    "Address cannot be empty.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        try
        {
            // Only the exceptions matter here; the resolved address and the parsed port are
            // discarded.
            InetAddress.getByName(dialog._addressField.getText());
            Integer.parseInt(dialog._portField.getText());
        }
        catch(UnknownHostException ex)
        {
            JOptionPane.showMessageDialog(AppContext.getFrame(),
                    "Invalid value.\nAddress must be an IP address or host name.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch(NumberFormatException ex1)
        {
            JOptionPane.showMessageDialog(AppContext.getFrame(),
                    "Invalid value.\nPort must be a number.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // When the port changes, the new values go onto a fresh AgentProperties built from the
        // address, so the old object is not altered.
        if(dialog._agentProp.getPort() != Integer.parseInt(dialog._portField.getText()))
            dialog._agentProp = new AgentProperties(dialog._addressField.getText());
        // _isChanged takes whatever set returns; the version, auth and privacy combo items are
        // passed as their display strings.
        dialog._isChanged = dialog._agentProp.set(
                dialog._addressField.getText(),
                dialog._portField.getText(),
                dialog._versionField.getSelectedItem().toString(),
                new String(dialog._rcommField.getPassword()),
                new String(dialog._wcommField.getPassword()),
                dialog._userField.getText(),
                dialog._authAlgorithm.getSelectedItem().toString(),
                new String(dialog._authField.getPassword()),
                dialog._privAlgorithm.getSelectedItem().toString(),
                new String(dialog._privField.getPassword()),
                new String(dialog._contextName.getText()),
                dialog._keyExpansion.isSelected());
        dialog._isOk = true;
        dialog.dispose();
    }
}
