/*
 * Puts the address-group dialog into edit mode. It enables the address text area and the save
 * button, disables the modify button and moves focus to the addresses; SaveAddressGroupListener
 * reverses these states after a save.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextArea;

class EnableAddressEditListener implements ActionListener {
	final JTextArea addresses; 
	final JButton saveButton;  
	final JButton modifyButton; 
	final AddressGroupDialog dialog;
	
	
	EnableAddressEditListener(AddressGroupDialog dlg,
			JTextArea addr, JButton save, JButton modify ) {
		dialog = dlg; 			addresses = addr;       saveButton = save;  			
		modifyButton = modify;     					
	}
	
	public void actionPerformed( ActionEvent ae )
	  {
	    addresses.setEnabled( true );
	    saveButton.setEnabled( true );
	    modifyButton.setEnabled( false );
	    addresses.requestFocus();
	  }
}
