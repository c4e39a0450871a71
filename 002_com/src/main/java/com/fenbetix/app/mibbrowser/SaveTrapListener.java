/*
 * Forwards the save action to the trap sender panel's saveTrap method, which does all the work.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTrapListener implements ActionListener {
    SaveTrapListener(TrapSenderPanel _this) {
        this.trapSenderPanel = _this;
    }

    public void actionPerformed(ActionEvent evt) {
        trapSenderPanel.saveTrap();
    }

    final TrapSenderPanel trapSenderPanel;
}
