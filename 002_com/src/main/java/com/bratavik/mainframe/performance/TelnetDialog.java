/*
 * Specializes the remote protocol dialog for Telnet: construction passes straight to the
 * superclass, and getRemoteProtocol reports the Telnet protocol id.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.TelnetHost;

import javax.swing.JDialog;

public class TelnetDialog extends RemoteProtocolDialog {
    public TelnetDialog(JDialog owner, String title, boolean isNew, long interval) {
        super(owner, title, isNew, interval);
    }

    @Override
    protected int getRemoteProtocol() {
        return TelnetHost.TELNET_ID;
    }
}
