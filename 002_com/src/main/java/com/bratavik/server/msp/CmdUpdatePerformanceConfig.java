/*
 * Forwards a performance-configuration update to the PMDBMonitorProvider management bean's
 * updateConfigProperties operation, passing the options' argument array and type-name array
 * unchanged. Failures are only logged, and execute always returns null instead of a Result.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdUpdatePerformanceConfig extends Command
{
	
	public CmdUpdatePerformanceConfig(long probeID)
	{
		super(probeID);
	}
	
	@Override
	public Result execute()
	{
		try
		{
			ObjectName objName = MBeanUtil.create("nMaster:service=PMDBMonitorProvider");
			Object[] objs = (Object[]) this.getOptions();
			Object[] params = (Object[]) objs[0];
			String[] sign = (String[]) objs[1];
			MBeanManager.getInstance().invoke(objName, "updateConfigProperties", params, sign);
		}
		catch (Exception e)
		{
			_logger.error("CmdUpdatePerformanceConfig", e);
		}
		return null;
	}
}
