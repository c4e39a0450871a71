/*
 * Forwards an action event to saveSelectedTrap on the owning MibBrowserPanel.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTrapActionListener implements ActionListener {
	final MibBrowserPanel owner;
	
	
	SaveTrapActionListener(MibBrowserPanel m) {
		owner = m;		
	}
	
	public void actionPerformed(ActionEvent e){
		owner.saveSelectedTrap();
	}
}
