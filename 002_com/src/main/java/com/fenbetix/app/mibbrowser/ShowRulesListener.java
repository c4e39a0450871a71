package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.traprule.RuleManagerDialog;
import com.fenbetix.app.mibbrowser.traprule.RuleStore;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Tools / Manage Rules: edits and deletes the stored rules, then the receiver uses the new set. */
class ShowRulesListener implements ActionListener {
	final TrapReceiverManager _menu;

	ShowRulesListener(TrapReceiverManager menu) {
		_menu = menu;
	}

	public void actionPerformed(ActionEvent e) {
		RuleManagerDialog dlg = new RuleManagerDialog(AppContext.getFrame(), RuleStore.getRules());
		dlg.setSize(400, 300);
		SwingUtils.centerOnFrame(AppContext.getFrame(), dlg);
		dlg.setVisible(true);
		TrapProcessor.refreshRules();
	}
}
