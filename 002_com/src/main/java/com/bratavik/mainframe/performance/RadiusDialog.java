/*
 * Remote protocol dialog for RADIUS: all behaviour comes from RemoteProtocolDialog, and
 * getRemoteProtocol supplies RadiusHost.RADIUS_ID.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.RadiusHost;

import javax.swing.JDialog;

public class RadiusDialog extends RemoteProtocolDialog
{
    public RadiusDialog(JDialog parent, String title, boolean modal, long pid)
    {
        super(parent, title, modal, pid);
    }

    protected int getRemoteProtocol()
    {
        return RadiusHost.RADIUS_ID;
    }
}
