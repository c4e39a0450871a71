/*
 * Forwards the send action to the trap sender panel's sendTrap method, which does all the work.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendTrapListener implements ActionListener {
    SendTrapListener(TrapSenderPanel _this) {
        this.trapSenderPanel = _this;
    }

    public void actionPerformed(ActionEvent evt) {
        trapSenderPanel.sendTrap();
    }

    final TrapSenderPanel trapSenderPanel;
}
