/*
 * Removes the rows selected in the shared result table from the shared result model; the
 * ResultPanel passed in is not kept.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultRowRemoveListener implements ActionListener {
    ResultRowRemoveListener(final ResultPanel resultPanel) {
    }
    
    public void actionPerformed(final ActionEvent actionEvent) {
        AgentPropertiesStore._resultModel.removeRows(AgentPropertiesStore._resultTable.getSelectedRows());
    }
}
