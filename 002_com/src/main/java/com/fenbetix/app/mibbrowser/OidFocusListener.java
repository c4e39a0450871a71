/*
 * Attached to the OID editor by MibComboBars; neither focus callback acts.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class OidFocusListener implements FocusListener {
	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}
}
