/*
 * Table cell editor over a text field that commits only text Integer.parseInt accepts.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Verify if a cell is filled with integer
 * 
 */
class IntegerCellEditor extends DefaultCellEditor {
    final OptionsDialog dialog;

    IntegerCellEditor(OptionsDialog dialog, JTextField field) {
        super(field);
        this.dialog = dialog;
    }

    /**
     * Text such as "", " 5", "1.5" or "99999999999" (outside int range) brings up an error dialog
     * (type 0 is ERROR_MESSAGE). The edit is then cancelled, discarding the typed text, and false
     * is returned. Valid text goes through the normal commit.
     */
    public boolean stopCellEditing() {
        String value = (String) this.getCellEditorValue();

        try {
            Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this.dialog, MibBrowserUtil.getString("Invalid value.\nAn Integer is expected."), "Error", 0);
            this.cancelCellEditing();
            return false;
        }

        return super.stopCellEditing();
    }
}
