/*
 * On window closing, disposes the static TrapSenderPanel._trapSenderDlg and sets it to null; the
 * dialog must still be non-null when this runs.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TrapSenderCloseListener extends WindowAdapter {
	final TrapSenderPanel panel;
	TrapSenderCloseListener(TrapSenderPanel t) {
		this.panel = t;
	}
 public void windowClosing(WindowEvent e) {
	 TrapSenderPanel._trapSenderDlg.dispose();
	 TrapSenderPanel._trapSenderDlg = null;	 
 }
}
