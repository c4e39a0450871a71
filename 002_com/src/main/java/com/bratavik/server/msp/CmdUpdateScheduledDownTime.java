/*
 * Sends one ScheduledDownTime from the options to the updateScheduledDownTime operation of the
 * PMDBSingletonScheduleProvider management bean and wraps its Boolean reply in a Result with
 * status "success". Any exception, including a failed cast of the options, yields status
 * "exception" with null data.
 */
package com.bratavik.server.msp;

import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdUpdateScheduledDownTime extends RealTimeCommand
{
	
	public CmdUpdateScheduledDownTime(long probeID)
	{
		super(probeID);
	}
	
	@Override
	public Result execute()
	{
		Result result = new Result(getId(), getProbeID());
		try
		{
			Object[] objs = (Object[]) this.getOptions();
			ScheduledDownTime sdt = (ScheduledDownTime) objs[0];
			Object[] params = new Object[] { sdt };
			// The signature array gives the declared parameter type, so the MBean server can match
			// the operation to this one-argument form.
			String[] signa = new String[] { ScheduledDownTime.class.getName() };
			ObjectName objName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
			Object reply = MBeanManager.getInstance().invoke(objName, "updateScheduledDownTime", params, signa);
			result.setData((Boolean) reply);
			result.setStatus("success");
		}
		catch (Exception e)
		{
			_logger.error("cmd update scheduled down time Error:", e);
			result.setData(null);
			result.setStatus("exception");
		}
		return result;
	}
}
