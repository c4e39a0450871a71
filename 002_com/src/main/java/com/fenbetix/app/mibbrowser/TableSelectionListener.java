/*
 * Copies the OID of the row selected in a result table into the OID combo. On each selection
 * change it reads column 0 of the model and resolves it through MibUtil.lookupOID. It then passes
 * AgentPropertiesStore.updateOIDCombo a new OidTypePair holding the resolved OID string and the
 * row's original type.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpOID;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**Selection listener for simple table result popup window.
 */
class TableSelectionListener implements ListSelectionListener {

    JTable _table;
    SnmpResultTableModel _model;

    TableSelectionListener(JTable table, SnmpResultTableModel model) {
        _model = model;
        _table = table;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Only events from this table's row selection model count, and only while row selection is
        // allowed.
        if ((e.getSource() == _table.getSelectionModel()) && _table.getRowSelectionAllowed()) {
            // find selected
            int selIx = _table.getSelectedRow();
            // getSelectedRow returns -1 when no row is selected.
            if (selIx < 0) {
                return;
            }
            // update the OID combo
            Object Oid = _model.getValueAt(selIx, 0);
            if (Oid != null) {
                SnmpOID oid = MibUtil.lookupOID(Oid.toString());
                if (oid != null) {
                    String st = oid.toString();
                    // Column 0 values must be OidTypePair objects, because the type is read
                    // through this cast.
                    OidTypePair otPair = new OidTypePair(st,
                            ((OidTypePair) Oid)._type);
                    AgentPropertiesStore.updateOIDCombo(otPair);
                }
            }
        }
    }
}
