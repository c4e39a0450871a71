/*
 * Copies the fixed help address to the system clipboard as plain text when the help dialog's copy
 * button fires.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyUrlAction implements ActionListener {
	final HelpAction owner;
    CopyUrlAction(HelpAction owner)
    {
    	this.owner = owner;
    }
	public void actionPerformed(ActionEvent e1) {
		String helpUrl = "http://mibtools.example/browser/help.shtml";
		StringSelection contents = new StringSelection(helpUrl);
		// A null owner means nothing is notified when the clipboard contents are later replaced.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents,null);
	}
}
