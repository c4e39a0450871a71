/*
 * Remote protocol host for SSH; it looks up its protocol id once from the "SSH" constant.
 */
package com.bratavik.common.performance;

public class SshHost extends RemoteProtocolHost {

	/** Identifies this protocol type. */
	public final static String SSH = "SSH";
	public final static int SSH_ID = MonitorHelper.getConstantId(SSH);

	@Override
	protected int getProtocolId() {
		return SSH_ID;
	}
	
}
