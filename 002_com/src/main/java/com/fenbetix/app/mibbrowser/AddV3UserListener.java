/*
 * Opens the add-user dialog for an SNMPv3 user and, when it is confirmed, registers the user with
 * the trap receiver and appends a row to the user table. The SnmpV3Params object created here is
 * handed to the dialog and read back afterwards for both the table row and the registration.
 */
package com.fenbetix.app.mibbrowser;

import com.belvario.BaseTable;
import com.belvario.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class AddV3UserListener implements ActionListener
{
	final SnmpSettingPanel panel;
    private BaseTable _table;
    
    public AddV3UserListener(SnmpSettingPanel settingPanel,BaseTable table)
    {
    	panel = settingPanel;
        _table = table;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        boolean notSuppressed = BasePanel.isNotSuppressed();
        SnmpV3Params v3Params = new SnmpV3Params("");
        
        AddV3UserDialog dlg = new AddV3UserDialog(panel._parent,true,v3Params);
        SwingUtils.centerOnFrame(AppContext.getFrame(),dlg);
        dlg.setVisible(true);
        
        if( dlg.isOk() )
        {
            DefaultTableModel model;
            model = (DefaultTableModel)_table.getModel();
            // Column order is user, auth, auth password, privacy label, privacy password, security
            // level; getPriv must be a valid PRIVITEMS index, and the trap receiver gets the raw
            // index rather than the label.
            Vector v = new Vector();
            v.add(v3Params.getUsername());
            v.add(v3Params.getAuth());
            v.add(v3Params.getAuthPasswd());
            v.add(SnmpSettingPanel.PRIVITEMS[v3Params.getPriv()]);
            v.add(v3Params.getPrivPasswd());
            v.add(v3Params.getSecurityLevel());
            
            String authProtocol;
            if( "MD5".equals(v3Params.getAuth()) )
            {
                authProtocol = "HMAC-MD5";
                if( !notSuppressed)
                    authProtocol = "HMAC-SHA-1";
            }
            else
            {
                // Any auth value other than "MD5" maps to HMAC-SHA-1.
                authProtocol = "HMAC-SHA-1";
            }
            TrapReceiverPanel.getTrapdGUI().addV3Params(v3Params.getUsername(),authProtocol,
            v3Params.getAuthPasswd(),v3Params.getPriv(),v3Params.getPrivPasswd(),null);
            model.addRow(v);
        }
    }
}
