/*
 * Removes the selected row from the given table. For an agent table it first rebuilds the
 * AgentProperties from the row's columns and removes the matching entry from the shared address
 * combo box.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.belvario.BaseTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class RemoveAgentListener implements ActionListener {
    public RemoveAgentListener(OptionsDialog optionsDialog, BaseTable table, boolean isAgentTable) {
        this.optionsDialog = optionsDialog;
        _table = table;
        _isAgent = isAgentTable;
    }

    public void actionPerformed(ActionEvent e) {
        DefaultTableModel model = (DefaultTableModel) _table.getModel();
        int selectedRow = _table.getSelectedRow();
        // Nothing happens when the table is empty or no row is selected, since getSelectedRow
        // returns -1 then.
        if (model.getRowCount() <= 0 || selectedRow == -1) {
            return;
        }
        Vector row = model.getDataVector().get(selectedRow);

        try {
            if (_isAgent) {
                // Columns 1 and 2 are parsed as port and version. Columns 5 to 10 are read only
                // for v3 agents, by the same positions AddAgentListener writes.
                AgentProperties agentProp = new AgentProperties(row.get(0).toString(), Integer.parseInt(row.get(1).toString()), Integer.parseInt(row.get(2).toString()), row.get(3).toString(), row.get(4).toString());
                if (agentProp.isSnmpV3()) {
                    agentProp.setV3Params(row.get(5).toString(), row.get(6).toString(), row.get(7).toString(), row.get(8).toString(), row.get(9).toString(), row.get(10).toString());
                }
                // removeItem locates the entry through equals, so the rebuilt object must compare
                // equal to the one added earlier.
                MibComboBars.getAddressCombo().removeItem(agentProp);
            }
        }
        catch (Exception e1) {
            // Any failure while rebuilding, such as a non-numeric port, is only printed, and the
            // table row is still removed below.
            e1.printStackTrace();
        }
        model.removeRow(selectedRow);
    }

    private BaseTable _table;
    private boolean _isAgent;

    final OptionsDialog optionsDialog;
}
