/*
 * Deletes every selected variable-binding row from the trap sender model, then fires a full
 * data-changed event.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedRowsListener implements ActionListener {
    RemoveSelectedRowsListener(TrapSenderPanel _this) {
        this.trapSenderPanel = _this;
    }

    public void actionPerformed(ActionEvent e) {
        int[] rows = trapSenderPanel._vbTable.getSelectedRows();
        boolean finish = BasePanel.isSuppressed();
        for (int i = 0; i < rows.length; i++) {
            // Subtracting i accounts for rows already removed. With rows 2 and 5 selected, the
            // removals happen at 2 and then 4, because deleting row 2 shifts row 5 up. This relies
            // on getSelectedRows returning ascending indices.
            trapSenderPanel._model.removeRow(rows[i] - i);
            if (finish){
                return;
            }
        }
        trapSenderPanel._model.fireTableDataChanged();
    }

    final TrapSenderPanel trapSenderPanel;
}
