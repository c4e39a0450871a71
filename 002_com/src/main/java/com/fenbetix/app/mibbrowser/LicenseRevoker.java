/*
 * Revokes the license after a yes/no confirmation: it copies the license id into the user file
 * data, saves it, and hands the id to LicenseWriter.processFile with the revokeTemp.html and
 * revoke.html names and the #ID# marker.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Properties;

import javax.swing.JOptionPane;

class LicenseRevoker 
{

    public static void doIt()
    {
        // confirm
        int ret = JOptionPane.showConfirmDialog(
                    AppContext.getFrame(),
                    "Are you sure to revoke this license?",
                    MibBrowserUtil.getString("Confirmation"),JOptionPane.YES_NO_OPTION
                    );
        // Only YES_OPTION (0) continues; No or closing the dialog leaves everything unchanged.
        if( ret != 0 )
            return ;
                    
        // retrieve current license data
        Properties licProps = LicenseManager.getLicenseData();
        
        // write down revoke file
        Properties revokeProps = LicenseManager.getUserFileData();
        String id = licProps.getProperty("id");
        // Without an id the user data is saved unchanged and processFile receives null.
        if( id != null )
        {
            revokeProps.setProperty("id",id);
        }
        LicenseManager.saveUserFileData(revokeProps);
        
        LicenseWriter.processFile(
            "revokeTemp.html",
            "revoke.html",
            "#ID#",
            id);
    }
}
