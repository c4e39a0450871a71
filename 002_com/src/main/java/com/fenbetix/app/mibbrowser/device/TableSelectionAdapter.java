/*
 * On each mouse press over the CiscoSettingsDialog's custom table, this sets whether the modify
 * button is enabled from the number of selected rows. It reads the dialog's _customTable and
 * writes its _modifyBtn directly.
 */
package com.fenbetix.app.mibbrowser.device;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableSelectionAdapter extends MouseAdapter 
    {

        final CiscoSettingsDialog _dialog; 
        
        TableSelectionAdapter(CiscoSettingsDialog dialog)
        {
            _dialog = dialog;
        }
        public void mousePressed(MouseEvent e)
        {
            // Zero or one selected row enables the button, and two or more rows disable it.
            if (_dialog._customTable.getSelectedRowCount() > 1)
            {
    
                _dialog._modifyBtn.setEnabled(false);
    
            }
            else
            {
    
                _dialog._modifyBtn.setEnabled(true);
            }            
        }
    }
