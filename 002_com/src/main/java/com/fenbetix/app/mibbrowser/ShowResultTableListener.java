/*
 * Opens a SaveDataDialog over the shared result model only when it has at least one row; an empty
 * model makes the action do nothing.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowResultTableListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        if (AgentPropertiesStore._resultModel.getRowCount() > 0) {
            new SaveDataDialog(AgentPropertiesStore._resultModel);
        }

    }
}
