package com.fenbetix.app.mibbrowser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listens to typing in the OID field: an OID typed by hand no longer has the node type that came
 * with a selected tree node or result row.
 */
class ResultClearKeyListener extends KeyAdapter {
	public void keyTyped(KeyEvent e) {
		AgentPropertiesStore.clearOidType();
	}
}
