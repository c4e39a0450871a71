/*
 * Stores the group chosen in the name list in the dialog's _selectedGroup field, then disposes the
 * dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

class GroupSelectListener implements ActionListener {
    final JList names;
    final AddressGroupDialog dialog;

    GroupSelectListener(AddressGroupDialog dialog, JList names) {
        this.dialog = dialog;
        this.names = names;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object selectedValue = names.getSelectedValue();
        // With nothing selected the field keeps its earlier value, but the dialog still closes.
        if (selectedValue != null) {
            dialog._selectedGroup = selectedValue.toString();
        }
        dialog.dispose();
    }
}
