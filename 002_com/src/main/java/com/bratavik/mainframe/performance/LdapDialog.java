/*
 * Remote protocol dialog for LDAP that passes its arguments through to the parent and supplies the
 * LDAP protocol id from getRemoteProtocol.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.LdapHost;

import javax.swing.JDialog;

public class LdapDialog extends RemoteProtocolDialog
{
     public LdapDialog(JDialog owner, String title,
                                        boolean modal, long hostID_shell)
     {
         super(owner, title, modal, hostID_shell);
     }

    protected int getRemoteProtocol()
    {
        return LdapHost.LDAP_ID;
    }
}
