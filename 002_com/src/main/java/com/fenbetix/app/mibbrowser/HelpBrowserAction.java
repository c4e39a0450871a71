/*
 * Listener for the help dialog's link button: opens the online guide through the owning
 * HelpAction, then disposes the dialog, ending its modal wait.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class HelpBrowserAction implements ActionListener {
	final JDialog dlg;
	final HelpAction owner;
    HelpBrowserAction(HelpAction owner, JDialog dlg) {
    	this.owner = owner;
    	this.dlg = dlg;
    }
    public void actionPerformed (ActionEvent e1) {
    	owner.openBrowser();
    	dlg.dispose();
    }
}
