/*
 * Remote protocol host for Telnet; it looks up its protocol id once from the "TELNET" constant.
 */
package com.bratavik.common.performance;

public class TelnetHost extends RemoteProtocolHost {

	/** Identifies this protocol type. */
	public final static String TELNET = "TELNET";
	public final static int TELNET_ID = MonitorHelper.getConstantId(TELNET);

	@Override
	protected int getProtocolId() {
		return TELNET_ID;
	}
	
}
