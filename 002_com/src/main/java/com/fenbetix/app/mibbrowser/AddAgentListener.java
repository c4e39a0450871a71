/*
 * Handles the add-agent action for an agent table. It opens a modal agent properties dialog filled
 * with default values. If the user confirms, it looks for a row with the same address and port and
 * rejects a match with a message. Otherwise it appends a new eleven-column row and adds the agent
 * to the shared address combo box. The table model must be a DefaultTableModel whose column order
 * matches the row built here.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.BaseTable;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class AddAgentListener implements ActionListener {
    public AddAgentListener(OptionsDialog optionsDialog, BaseTable table) {
        this.optionsDialog = optionsDialog;
        _table = table;
    }

    public void actionPerformed(ActionEvent e) {
        AgentProperties agentProp = new AgentProperties("");
        agentProp = AgentDefaults.getInstance().fillAgentPropWithDefault(agentProp);
        // The dialog is modal, so setVisible below blocks until the user closes it, and isOk is
        // read only after that.
        final AgentPropertiesDialog dlg = new AgentPropertiesDialog(AppContext.getFrame(), true, true, agentProp);
        boolean finish = BasePanel.isSuppressed();
        SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
        dlg.setVisible(true);
        if (dlg.isOk()) {
            agentProp = dlg.getAgentProp();
            DefaultTableModel model = (DefaultTableModel) _table.getModel();
            Vector vector = model.getDataVector();
            Vector row = null;
            for (int i = 0; i < vector.size(); i++) {
                row = (Vector) vector.get(i);
                if (finish){
                    break;
                }
                // A duplicate has the same text in column 0 and the same port in column 1. Column
                // 1 is parsed as an integer, so a stored "0161" matches port 161.
                if (row.get(0).equals(agentProp.getIpAddress()) &&
                        Integer.parseInt(row.get(1).toString()) == agentProp.getPort()) {
                    JOptionPane.showMessageDialog(dlg, MibBrowserUtil.getString("This data has existed."));
                    return;
                }
            }
            if (!finish || row == null) {
                row = new Vector();
            }
            // Columns are address, port, version, read community, write community, user, auth,
            // auth password, privacy label, privacy password, context name. RemoveAgentListener
            // reads columns 0 to 10 by these same positions.
            row.add(agentProp.getIpAddress());
            row.add("" + agentProp.getPort());
            row.add("" + agentProp.getVersion());
            row.add(agentProp.getReadCommunity());
            row.add(agentProp.getWriteCommunity());
            row.add(agentProp.getUser());
            row.add(agentProp.getAuth());
            row.add(agentProp.getAuthPasswd());
            // The privacy setting is held as an index but written to the table as its PRIVITEMS
            // label; an index outside that array throws here.
            row.add(optionsDialog.PRIVITEMS[agentProp.getPriv()]);
            row.add(agentProp.getPrivPasswd());
            row.add(agentProp.getContextName());
            model.addRow(row);

            MibComboBars.getAddressCombo().addItem(agentProp);
        }

    }

    private BaseTable _table;

    final OptionsDialog optionsDialog;
}
