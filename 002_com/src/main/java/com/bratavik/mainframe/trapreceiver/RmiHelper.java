/*
 * Calls operations on the TrapReceiverHelper and TrapReceiverConfig MBeans through RMIAdaptor
 * handles from JNDIClient. Each helper passes the method name, arguments and signature types
 * through unchanged. On any exception it logs the error and returns null, so callers must check
 * for null.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.util.MBeanUtil;

import java.io.Serializable;

import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class RmiHelper implements Serializable
{
	private final static Logger _logger = Logger.getLogger(RmiHelper.class.getName());

	public static RmiResponse rmiHelperForTrapReceiverHelper(String methodName, Object[] arg, String[] spc)
	{
		try {
			ObjectName objectName = MBeanUtil.create("nMaster:service=TrapReceiverHelper"); //$NON-NLS-1$
			return (RmiResponse) JNDIClient.getRMIAdaptor().invoke(objectName, methodName, arg, spc);
		}
		catch (Exception e) {
			_logger.error("", e);
			return null;
		}
	}

	public static RmiResponse rmiHelperForTrapReceiverConfig(String methodName, Object[] arg, String[] spc)
	{
		try {
			ObjectName objectName = MBeanUtil.create("nMaster:service=TrapReceiverConfig"); //$NON-NLS-1$
			return (RmiResponse) JNDIClient.getRMIAdaptor().invoke(objectName, methodName, arg, spc);
		}
		catch (Exception e) {
			_logger.error(e);
			return null;
		}
	}

	/**
	 * Invokes the same operation on every adaptor and returns the results in adaptor order. If any
	 * single call throws, the whole result is dropped and the method returns null.
	 */
	public static RmiResponse[] rmiHelperForAllTrapReceiverConfig(String methodName, Object[] arg, String[] spc)
	{
		try
		{
			ObjectName objectName = MBeanUtil.create("nMaster:service=TrapReceiverConfig"); //$NON-NLS-1$
			RMIAdaptor[] rmis = JNDIClient.getAllRMIAdaptors();
			RmiResponse[] ret = new RmiResponse[rmis.length];
			for (int i = 0; i < rmis.length; i++)
			{
				ret[i] = (RmiResponse) rmis[i].invoke(objectName, methodName, arg, spc);
			}

			return ret;
		}
		catch (Exception e)
		{
			_logger.error("Couldn't get trap receiver params."); //$NON-NLS-1$
		}

		return null;
	}
}
