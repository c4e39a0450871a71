package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;

/**
 * Records the selected group name on the dialog and closes it.
 */
class GroupSelectListener implements ActionListener {
    final JList val$names;
    final AddressGroupDialog this$0;

    GroupSelectListener(AddressGroupDialog dialog, JList list) {
        this$0 = dialog;
        val$names = list;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object selectedValue = val$names.getSelectedValue();
        // With nothing selected, the dialog closes with _selectedGroup left unchanged.
        if (selectedValue != null) {
            this$0._selectedGroup = selectedValue.toString();
        }
        this$0.dispose();
    }
}
