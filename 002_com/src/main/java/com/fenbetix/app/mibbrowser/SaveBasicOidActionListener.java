/*
 * Forwards an action event to saveSelectedBasicOid on the owning MibBrowserPanel.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveBasicOidActionListener implements ActionListener {
	final MibBrowserPanel owner;	
	SaveBasicOidActionListener(MibBrowserPanel m) {
		owner = m;		
	}
	
	public void actionPerformed(ActionEvent e){
		owner.saveSelectedBasicOid();
	}
}
