/*
 * Edits the selected variable binding. It copies the first three columns of the selected row and
 * passes them, with the row index, to a modal VariableBindingDialog that works on the same model.
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditVarBindingListener implements ActionListener {
    EditVarBindingListener(TrapSenderPanel _this) {
        this.trapSenderPanel = _this;
    }

    public void actionPerformed(ActionEvent e) {
        // With no selection the action does nothing. With several selected rows, getSelectedRow
        // returns the lowest index, so only that row is edited.
        if (trapSenderPanel._vbTable.getSelectedRowCount() > 0) {
            // The view row index is used directly as a model index, which requires the table to be
            // unsorted and unfiltered.
            int selectedRow = trapSenderPanel._vbTable.getSelectedRow();
            Object value0 = trapSenderPanel._model.getValueAt(selectedRow, 0);
            Object value1 = trapSenderPanel._model.getValueAt(selectedRow, 1);
            Object value2 = trapSenderPanel._model.getValueAt(selectedRow, 2);
            Object[] values = {value0, value1, value2};
            VariableBindingDialog dlg = new VariableBindingDialog(AppContext.getFrame(), true, trapSenderPanel._model, values, selectedRow);
            SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
            dlg.setVisible(true);
        }
    }

    final TrapSenderPanel trapSenderPanel;
}
