package com.bratavik.mainframe.performance;

import com.nornero.performance.DefaultProtocolDialog;
import com.bratavik.common.util.monitor.Snippet;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * The is the user dialog to get and put the parameters information.Necessarily
 * user must fill all the information displayed on the populated dialog.
 * 
 */
public class DatabaseDialog extends DefaultProtocolDialog {

	/** 
	 * Hosts the "database" combo box. 
	 */
	private JComboBox _comboParaComponent;

	/** 
	 * Hosts the port. 
	 */
	private JTextField _port;

	/**
	 * Constructs new DatabaseDialog.
	 */
	public DatabaseDialog(JDialog parent, String title, boolean modal) {
		super(parent, title, modal);
	}

	protected void initAfterUserData() {
		super.initAfterUserData();
		
		// Both component names must exist in the provider's layout; otherwise the casts fail or
		// the later calls throw NullPointerException.
		_comboParaComponent = (JComboBox)getComponent("database");
		_comboParaComponent.addItemListener(new DatabaseItem());
		
		_port = (JTextField)getComponent("port_number");
		// The display text of the selected item is mapped to a key name, so with no selection this
		// throws NullPointerException.
		String databaseName = getComponentProvider().getName("database", _comboParaComponent.getSelectedItem().toString());
		// A port the user already entered is kept; only an empty field gets the database default.
		if (_port.getText().length() == 0) {
			_port.setText(Snippet.getBundledString(databaseName + "_PORT"));
		}
	}
	
	/**
	 * This event will raise when changes the database.
	 * 
	 */
	private class DatabaseItem implements ItemListener {

		/**
		 * This method gets the database selected in the combo and sets its
		 * default port on the text field.
		 * 
		 * @param event
		 *            - ItemEvent
		 */
		public void itemStateChanged(ItemEvent event) {
			ItemSelectable item = event.getItemSelectable();			
			// Only the selection event is handled, since a combo box also fires a deselect event
			// for the old item.
			if (event.getStateChange() == ItemEvent.SELECTED
					&& item.equals(_comboParaComponent)) {
				String databaseName = getComponentProvider().getName("database", _comboParaComponent.getSelectedItem().toString());
				// Changing the database always overwrites the port, including a port the user
				// typed. The default comes from the bundle key name + "_PORT".
				_port.setText(Snippet.getBundledString(databaseName + "_PORT"));
			}
		
		}
	}
}
