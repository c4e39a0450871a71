/*
 * Table model for the session panel whose cells show the string form of each varbind's value.
 */
package com.fenbetix.app.mibbrowser.operation;

import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.VarBindList;

class SnmpValueTableModel extends SnmpTableModel {
    final SnmpSessionPanel panel;

    SnmpValueTableModel(SnmpSessionPanel panel) {
        this.panel = panel;
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Each column is a VarBindList, so a cell is the row-th varbind of column col, rendered
        // with toString.
        return ((VarBindList) this._columns.get(col)).get(row).getValue().toString();
    }
}
