/*
 * Saves the edited address group. It reads the comma-separated addresses, turns each into
 * AgentProperties and stores the list via AgentConfig under the name selected in the group list.
 * It then disables the text area and save button and re-enables modify, undoing
 * EnableAddressEditListener.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.util.Tokenizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;

class SaveAddressGroupListener implements ActionListener {
	final JTextArea addresses; 
	final JList names;
	final JButton saveButton;  
	final JButton modifyButton; 
	final AddressGroupDialog dialog;
	
	
	SaveAddressGroupListener(AddressGroupDialog dlg,
			JTextArea addr, JList nam, JButton save, JButton modify ) {
		dialog = dlg;           addresses = addr;   names= nam;   saveButton = save;  			
		modifyButton = modify;     					
	}
	
	public void actionPerformed( ActionEvent ae )
	  {
			boolean notSuppressed = BasePanel.isNotSuppressed();
			String s = addresses.getText().trim();
	        // Blank text or no selected group name ends the handler with the editor still enabled,
	        // and nothing is stored.
	        if(s.length() == 0)
	            return;
	       
	      Object selected = names.getSelectedValue();
	      String addrGroupName = selected == null ? null : selected.toString();
	      
	        if((addrGroupName == null) || (addrGroupName.length() == 0))
	            return;
	      
	      String[] addrsStr = Tokenizer.parse(s, ',', true);
	      List agents  = new ArrayList();
	      
	      for (int i = 0 ; i < addrsStr .length; i++) {
			  agents.add(AgentProperties.fromString(addrsStr[i]));
			  if(!notSuppressed)
				  return;
	      }
	      
	      AgentConfig.getInstance().addAgentGroup(addrGroupName, agents);
	      addresses.setEnabled( false );
	      saveButton.setEnabled( false );
	      modifyButton.setEnabled( true );	        	  
	  }
	
}
