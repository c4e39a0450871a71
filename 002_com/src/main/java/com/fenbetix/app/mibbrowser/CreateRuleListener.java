package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tools / Add Trap Rule: a new rule, filled from the selected trap if there is one. */
class CreateRuleListener implements ActionListener {
	final TrapReceiverManager _menu;

	CreateRuleListener(TrapReceiverManager menu) {
		_menu = menu;
	}

	public void actionPerformed(ActionEvent e) {
		TrapReceiverManager.addTrapRule(TrapReceiverPanel.getTable());
		TrapProcessor.refreshRules();
	}
}
