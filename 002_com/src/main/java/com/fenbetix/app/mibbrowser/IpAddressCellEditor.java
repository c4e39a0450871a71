/*
 * Text-field table cell editor for IP address cells. It refuses to commit a value that InetAddress
 * cannot resolve and shows an error dialog over the owning OptionsDialog instead.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class IpAddressCellEditor extends DefaultCellEditor {
    final OptionsDialog owner;
IpAddressCellEditor(final OptionsDialog owner, JTextField textField) {
        super(textField);
		this.owner = owner;
    }
    public boolean stopCellEditing() {
        String address = (String) getCellEditorValue();
        // getByName accepts literal addresses and host names that resolve, so a name may trigger a
        // lookup; on failure the typed text is discarded by cancelling, and false reports that
        // editing did not stop normally.
        try {
            InetAddress.getByName(address);
        } catch (UnknownHostException uhe){
			JOptionPane.showMessageDialog(owner,
           MibBrowserUtil.getString("Invalid value.\nAn IP address is expected."),
             "Error", JOptionPane.ERROR_MESSAGE);
            cancelCellEditing();
            return false;
        }
        return super.stopCellEditing();
    }
}
