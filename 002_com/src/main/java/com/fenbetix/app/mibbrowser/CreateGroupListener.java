/*
 * Asks for the name of a new address group, checks it, then adds it to the dialog's name list and
 * gets the address area ready for the group's members. A name is rejected when it is blank or when
 * AgentConfig already returns agents for it. On success the new entry is selected, the address
 * text is cleared and enabled, save is enabled and modify is disabled, so the next step is typing
 * addresses and saving.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

class CreateGroupListener implements ActionListener {
    final JList names;
    final JTextArea addresses;
    final JButton saveBtn;
    final JButton modifyBtn;
    final AddressGroupDialog dialog;

    CreateGroupListener(AddressGroupDialog dialog, JList names, JTextArea addresses, JButton saveBtn, JButton modifyBtn) {
        this.dialog = dialog;
        this.names = names;
        this.addresses = addresses;
        this.saveBtn = saveBtn;
        this.modifyBtn = modifyBtn;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String groupName = JOptionPane.showInputDialog("Name of new group");
        // Input dialog was cancelled
        if (groupName == null) {
            return;
        }
        // Names made only of whitespace count as empty, but an accepted name is added untrimmed,
        // surrounding spaces included.
        if (groupName.trim().length() == 0) {
            JOptionPane.showMessageDialog(dialog, "Group name cannot be empty", MibBrowserUtil.getString("Error"), 0);
            return;
        }
        // Any non-null result, even an empty collection, counts as an existing group.
        if (AgentConfig.getInstance().getAgentsInGroup(groupName) != null) {
            JOptionPane.showMessageDialog(dialog, "Group already exists.", MibBrowserUtil.getString("Error"), 0);
            return;
        }
        DefaultListModel model = (DefaultListModel)names.getModel();
        model.add(model.getSize(), groupName);
        // The new name was appended at the end, so the last index selects it.
        names.setSelectedIndex(model.getSize() - 1);
        addresses.setText("");
        addresses.setEnabled(true);
        saveBtn.setEnabled(true);
        modifyBtn.setEnabled(false);
        addresses.requestFocus();
    }
}
