/*
 * Button handler that stops the trap receiver through TrapReceiverManager's static method.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopTrapReceiverListener implements ActionListener {


	@Override
	public void actionPerformed(ActionEvent e) {
		TrapReceiverManager.stopTrapReceiver();
	}

}
