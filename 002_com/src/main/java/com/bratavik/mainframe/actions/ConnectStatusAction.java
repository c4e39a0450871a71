/*
 * A menu action that asks the probe MBean for the connection status and reports it to the user in
 * a message dialog. The status string is matched against four fixed values, and each value maps to
 * a message in the login dialog's resource bundle. A null status prompts a connection check, and
 * any thrown exception is logged and shown as a connection-check message.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.login.LoginDialog;
import com.bratavik.mainframe.msp.probe.ProbeMSPMBeanInvoker;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

public class ConnectStatusAction extends SystemAction
{
    private static final Logger _logger = Logger.getLogger(ConnectStatusAction.class.getName());
    
    @Override
    public String getName()
    {
        return getBundleString("action_connect_status"); //$NON-NLS-1$
    }
    
    @Override
    public HelpCtx getHelpCtx()
    {
        return HelpCtx.DEFAULT_HELP;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try {
            // The comparisons below are exact and case-sensitive. A string that matches none of
            // the four values, such as "OK", falls through every branch and shows no dialog.
            String status = ProbeMSPMBeanInvoker.getCometStatus();
            if (status == null)
            {
                JOptionPane.showMessageDialog(null, getBundleString("AuthenticationDialog_connect_check"));
            }
            else if (status.equals("ok"))
            {
                JOptionPane.showMessageDialog(null, getBundleString("action_connect_ok"));
            }
            else if (status.equals("failed"))
            {
                JOptionPane.showMessageDialog(null, getBundleString("AuthenticationDialog_connect_username_fail"));
            }
            else if (status.equals("exceed"))
            {
                JOptionPane.showMessageDialog(null, getBundleString("AuthenticationDialog_connect_exceed"));
            }
            else if (status.equals("master down"))
            {
                JOptionPane.showMessageDialog(null, getBundleString("AuthenticationDialog_connect_master_down"));
            }
        } catch (Exception ex) {
            _logger.error("getCometStatus", ex);
        	JOptionPane.showMessageDialog(null, getBundleString("CustomerNameDialog_connect_check"));
        }
    }
    
    /**
     * Keys are looked up in the bundle beside LoginDialog, not this class, so every message key
     * used here must exist in that bundle.
     */
    private static String getBundleString(String key)
    {
        return NbBundle.getMessage(LoginDialog.class, key);
    }
}
