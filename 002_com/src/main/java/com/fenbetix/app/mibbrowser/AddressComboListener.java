/*
 * Turns the entry in the agent address combo into agent properties, shows the agent properties
 * dialog for it and, when the user confirms a change, puts the result at the top of the shared
 * address combo and saves it in the config. An item that is already AgentProperties is used as it
 * is. A typed string is parsed for host and port, then filled with defaults and the application
 * community. The flag b marks the agent as new or its port as changed, and that decides whether
 * the old combo entry is removed first.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;
import com.fenbetix.protocol.snmp.SnmpConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

class AddressComboListener implements ActionListener {
    /**
     * The combo whose selected item drives the action; it is set once by the constructor.
     */
    private JComboBox _addressCombo;
    
    public void actionPerformed(final ActionEvent actionEvent) {
        final Object selectedItem = this._addressCombo.getSelectedItem();
        AgentProperties agentProperties;
        final boolean show = BasePanel.isNotSuppressed();
        boolean b = false;
        if (selectedItem instanceof AgentProperties) {
            agentProperties = (AgentProperties)selectedItem;
        }
        else {
            final String string = (String)selectedItem;
            final int index = string.indexOf("@");
            final int index2 = string.indexOf(":");
            // If neither "@" nor ":" appears after the first character, the whole string is the
            // host and the default port is used.
            if (index <= 0 && index2 <= 0) {
                final AgentProperties agentProperties2 = new AgentProperties(string);
                agentProperties = AgentDefaults.getInstance().fillAgentPropWithDefault(agentProperties2);
                if (AppContext.getCommunity() != null) {
                    agentProperties.setCommunity(AppContext.getCommunity());
                }
            }
            else {
                String host = string;
                // The port stays the default unless a separator is found and the text after it
                // parses as a number.
                int portNumber = SnmpConstants.DEFAULT_SNMP_AGENT_PORT;
                try {
                    // With "@", the text after it is the port: "router@1161" gives host "router"
                    // and port 1161.
                    if (index > 0) {
                        host = string.substring(0, index);
                        final String substring = string.substring(index + 1);
                        portNumber = Integer.parseInt(substring);
                    }
                    if ((index <= 0 || !show) && string.indexOf(":", index2 + 1) < 0) {
                        host = string.substring(0, index2);
                        final String substring2 = string.substring(index2 + 1);
                        portNumber = Integer.parseInt(substring2);
                    }
                }
                catch (NumberFormatException ex) {
                    Log.error(ex);
                    JOptionPane.showMessageDialog(AppContext.getFrame(), "Invalid value.\nPort must be an Integer.", "Error", 0);
                    return;
                }
                final AgentProperties agentProperties2 = new AgentProperties(host);
                agentProperties = AgentDefaults.getInstance().fillAgentPropWithDefault(agentProperties2);
                agentProperties.setPort(portNumber);
                if (AppContext.getCommunity() != null) {
                    agentProperties.setCommunity(AppContext.getCommunity());
                }
            }
            // A typed string always counts as a new entry, so its combo item is inserted without
            // removing an old one.
            b = true;
        }
        // Kept so it can be compared with the port the dialog returns.
        final int port = agentProperties.getPort();
        // A null or blank host stops the action here, before the dialog opens.
        if (agentProperties.getIpAddress() == null || agentProperties.getIpAddress().trim().length() < 1) {
            JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));
            this._addressCombo.requestFocus();
            return;
        }
        // isOk, getAgentProp and isChanged are read only after setVisible returns.
        final AgentPropertiesDialog dlg = new AgentPropertiesDialog(AppContext.getFrame(), true, false, agentProperties);
        SwingUtils.centerOnScreen(dlg);
        dlg.setVisible(true);
        if (dlg.isOk()) {
            dlg.getAgentProp();
            if (dlg.isOk()) {
                final AgentProperties agentProp = dlg.getAgentProp();
                // A changed port is handled like a new agent: the old entry stays in the combo and
                // the edited one is added.
                if (port != agentProp.getPort()) {
                    b = true;
                }
                if (dlg.isChanged() || b) {
                    // For an existing agent with other changes, the old item is removed first so
                    // that it appears once, at index 0.
                    if (!b) {
                        MibComboBars.getAddressCombo().removeItem(agentProp);
                    }
                    MibComboBars.getAddressCombo().insertItemAt(agentProp, 0);
                    MibComboBars.getAddressCombo().setSelectedItem(agentProp);
                    MibComboBars.getAddressCombo().updateUI();
                    AppContext.getConfig().addAgent(agentProp);
                }
            }
        }
    }
    
    public AddressComboListener(final JComboBox addressCombo) {
        this._addressCombo = null;
        this._addressCombo = addressCombo;
    }
}
