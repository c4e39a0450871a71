/*
 * Lets the user pick an address group in a dialog and, if one was chosen, adds it to the shared
 * address combo as an agent whose address is the group name prefixed with "g " and whose port is
 * the default SNMP agent port.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;
import com.belvario.SwingUtils;
import com.fenbetix.protocol.snmp.SnmpConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAgentGroupAction implements ActionListener {	
	public void actionPerformed(ActionEvent e) {		
		AddressGroupDialog d = new AddressGroupDialog(AppContext.getFrame());
		SwingUtils.centerOnFrame(AppContext.getFrame(), d);	
		d.setVisible(true);
		// A null group leaves the combo untouched.
		if (d.getSelectedGroup() != null) {
			MibBrowserUtil.addToAddressCombo(MibComboBars._addressCombo, new AgentProperties("g " + d.getSelectedGroup(),  SnmpConstants.DEFAULT_SNMP_AGENT_PORT));		  
		}			
	}	
}
