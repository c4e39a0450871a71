/*
 * Removes the selected threshold row from the port utilisation configuration and then refreshes
 * the dialog's table. It refuses when no row is selected or when the row is the 0% entry.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;

class DeleteColorActionListener implements ActionListener {

	final PortUtilDialog portUtilDialog;
	
	DeleteColorActionListener(PortUtilDialog portUtilDialog) {
		super();
		this.portUtilDialog = portUtilDialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		if(portUtilDialog._table.getSelectedRows().length == 0){
			JOptionPane.showMessageDialog(portUtilDialog.getOwner(),
					MibBrowserUtil.getString("selectRow", "Please select one row."));
			return;
		}
		
		// Only the first selected row is used, even when several are selected; column 0 holds the
		// percent that is passed to the removal.
		String percent = (String)portUtilDialog._model.getValueAt(
				portUtilDialog._table.getSelectedRow(), 0);
		
		if(percent.equals("0%")){
			JOptionPane.showMessageDialog(portUtilDialog.getOwner(),
					MibBrowserUtil.getString("deleteWarning", "It cannot be deleted."));
			return ;
		}
		
		// Ends any edit in progress before the row is removed and the model is refreshed.
		if(portUtilDialog._table.getCellEditor() != null && portUtilDialog._table.getCellEditor() instanceof DefaultCellEditor) {
			DefaultCellEditor cellEditor = (DefaultCellEditor) portUtilDialog._table.getCellEditor();
			if(cellEditor != null) {
				cellEditor.stopCellEditing();
			}
		}
		
		PortUtilConfig.removePortUtilData(percent);
		portUtilDialog._model.fireTableDataChanged();
	}
}
