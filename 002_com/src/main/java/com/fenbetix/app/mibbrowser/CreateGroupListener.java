package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Prompts for a new group name and, if accepted, appends it to the list and readies the address
 * editor for entry.
 */
class CreateGroupListener implements ActionListener {
    final JList val$names;
    final JTextArea val$addresses;
    final JButton val$saveBtn;
    final JButton val$modifyBtn;
    final AddressGroupDialog this$0;

    CreateGroupListener(AddressGroupDialog dialog, JList list, JTextArea area, JButton button, JButton button1) {
        this$0 = dialog;
        val$names = list;
        val$addresses = area;
        val$saveBtn = button;
        val$modifyBtn = button1;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String groupName = JOptionPane.showInputDialog("Name of new group");
        // Input dialog was cancelled
        if (groupName == null) {
            return;
        }
        // A name of only whitespace is rejected, but a non-blank name is stored untrimmed, so
        // leading or trailing spaces stay part of it.
        if (groupName.trim().length() == 0) {
            JOptionPane.showMessageDialog(this$0, "Group name cannot be empty", MibBrowserUtil.getString("Error"), 0);
            return;
        }
        // A non-null agent list means the group name is already taken in the agent configuration.
        if (AgentConfig.getInstance().getAgentsInGroup(groupName) != null) {
            JOptionPane.showMessageDialog(this$0, "Group already exists.", MibBrowserUtil.getString("Error"), 0);
            return;
        }
        DefaultListModel model = (DefaultListModel)val$names.getModel();
        // Appending at the current size puts the new group last, so the selection index below is
        // size minus one.
        model.add(model.getSize(), groupName);
        val$names.setSelectedIndex(model.getSize() - 1);
        val$addresses.setText("");
        val$addresses.setEnabled(true);
        val$saveBtn.setEnabled(true);
        // Modify stays disabled because the new group has no saved addresses yet; Save is the only
        // way to commit.
        val$modifyBtn.setEnabled(false);
        val$addresses.requestFocus();
    }
}
