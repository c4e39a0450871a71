/*
 * Creates a DataFileOpener over the shared result model on each action; the new instance is not
 * kept.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenResultModelListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
        new DataFileOpener(AgentPropertiesStore._resultModel);
    }
}
