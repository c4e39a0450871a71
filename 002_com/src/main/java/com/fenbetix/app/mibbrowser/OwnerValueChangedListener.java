/*
 * Refreshes the owning panel's cell details on every list selection event, including those fired
 * while a selection is still adjusting.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OwnerValueChangedListener implements ListSelectionListener {
	final MibBrowserPanel owner;
	
	
	OwnerValueChangedListener(MibBrowserPanel m) {
		owner = m;
	}
	
	public void valueChanged(ListSelectionEvent s){		
		owner.updateCellDetails();		
	}
}
