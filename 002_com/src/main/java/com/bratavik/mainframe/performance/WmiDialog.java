/*
 * Dialog that reports WMI as its remote protocol by returning WmiHost.WMI_ID; everything else
 * comes from RemoteProtocolDialog.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.WmiHost;

import javax.swing.JDialog;

public class WmiDialog extends RemoteProtocolDialog
{
	public WmiDialog(JDialog dialog, String title, boolean modal, long elementID)
	{
		super(dialog, title, modal, elementID);
	}


	protected int getRemoteProtocol()
	{
		return WmiHost.WMI_ID;
	}
}
