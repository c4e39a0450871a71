/*
 * Listener for the help dialog's local-file button that calls the owning HelpAction's openPDF and
 * leaves the dialog open.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenHelpFileAction implements ActionListener {
	final HelpAction owner;
    OpenHelpFileAction(HelpAction owner)
    {
    	this.owner = owner;
    }
	public void actionPerformed (ActionEvent e1) {
		owner.openPDF();
	}
}
