/*
 * Opens the add watch dialog pre-filled with the OID currently in the MIB combo bar and the name
 * MibUtil translates it to, centred on the main frame.
 */
package com.fenbetix.app.mibbrowser.watch;

import com.fenbetix.app.mibbrowser.AppContext;
import com.fenbetix.app.mibbrowser.MibComboBars;
import com.fenbetix.protocol.snmp.MibUtil;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowAddWatchDialogListener implements ActionListener{
	@Override
	public void actionPerformed(ActionEvent e){
		String oid = MibComboBars.getOID();
		String name = MibUtil.translateOID(oid, false);
		
		AddWatchDialog addWatchDialog = new AddWatchDialog(AppContext.getFrame(),true);
		addWatchDialog.setOidTextFieldValue(oid);
		addWatchDialog.setNameTextFieldValue(name);
		SwingUtils.centerOnFrame(AppContext.getFrame(),addWatchDialog);
		addWatchDialog.setVisible(true);
	}
}
