/*
 * Remote-protocol dialog whose only specialization is reporting SshHost.SSH_ID as its protocol.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.SshHost;

import javax.swing.JDialog;

public class SshDialog extends RemoteProtocolDialog{

	public SshDialog(JDialog owner, String title, boolean modal, long probeID){
		super(owner, title, modal, probeID);		
	}

	protected int getRemoteProtocol(){
		return SshHost.SSH_ID;
	}
}
