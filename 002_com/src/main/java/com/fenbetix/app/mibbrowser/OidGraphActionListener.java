/*
 * Graphs a table cell's OID. It adds the OID to the shared OID combo, selects it and runs the
 * GRAPH action through AgentPropertiesStore; a null OID does nothing.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OidGraphActionListener implements ActionListener {
	final MibBrowserPanel owner;
	final String cellOid;
	
	OidGraphActionListener(MibBrowserPanel m, String s) {
		owner = m;
		cellOid = s;
	}
	
	public void actionPerformed(ActionEvent e){
		String strOid = this.cellOid;
		if (strOid != null) {
			MibComboBars.getOIDCombo().addItem(strOid);
			MibComboBars.getOIDCombo().setSelectedItem(strOid);
			AgentPropertiesStore.goAction(MibComboBars.GRAPH);						
		}
	}	
}
