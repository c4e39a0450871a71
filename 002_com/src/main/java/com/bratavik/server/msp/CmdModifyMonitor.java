/*
 * Modifies a monitor schedule through the PMDBSingletonScheduleProvider MBean and puts the
 * response value, cast to Monitor, into a Result with a status.
 */
package com.bratavik.server.msp;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdModifyMonitor extends RealTimeCommand {

	public CmdModifyMonitor(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			ObjectName oName = MBeanUtil
					.create("nMaster:service=PMDBSingletonScheduleProvider");
			// The MBean returns an RmiResponse wrapper rather than a bare value.
			RmiResponse rmiResp = (RmiResponse) MBeanManager.getInstance()
					.invoke(oName, "modifySchedule", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				// The cast runs before the status check, so a value that is not a Monitor throws
				// ClassCastException here and the command reports "exception"; a null value passes
				// the cast and gives "success".
				result.setData((Monitor) rmiResp.getValue());
				status = (Boolean.FALSE.equals(rmiResp.getValue())) ? "failed"
						: "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			_logger.error("CmdModifyMonitor", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
