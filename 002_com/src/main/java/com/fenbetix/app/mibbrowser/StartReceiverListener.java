package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Operations / Start Trap Receiver. */
class StartReceiverListener implements ActionListener {
	public void actionPerformed(ActionEvent e) {
		TrapReceiverManager.startTrapReceiver();
	}
}
