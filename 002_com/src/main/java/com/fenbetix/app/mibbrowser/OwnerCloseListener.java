/*
 * When its close control is used, it calls endAllSessions on the owning MibBrowserPanel.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseOperationListener;

import java.awt.event.MouseEvent;

class OwnerCloseListener implements CloseOperationListener {
	final MibBrowserPanel owner;
	
	OwnerCloseListener(MibBrowserPanel m) {
		owner = m;
	}
	
	@Override
	public void closeOperation(MouseEvent evt) {		
		owner.endAllSessions();				
	}		  
}
