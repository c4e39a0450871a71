/*
 * Removes the selected row from the table's DefaultTableModel.
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.BaseTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.DefaultTableModel;

class RemoveRowListener implements ActionListener
{
	final SnmpSettingPanel panel;
    private BaseTable _table;
    
    public RemoveRowListener(SnmpSettingPanel settingPanel,BaseTable table)
    {
    	panel = settingPanel;
        _table = table;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        DefaultTableModel model;
        model = (DefaultTableModel)_table.getModel();
        int row = _table.getSelectedRow();
        
        // Does nothing when the model is empty or no row is selected (getSelectedRow gives -1);
        // the selected index is passed to the model unchanged.
        if( !(model.getRowCount() <= 0 || row == -1) )
            model.removeRow(row);
    }
}
