/*
 * Replaces schedules on the PMDBSingletonScheduleProvider MBean in two steps. First
 * dealScheduleBulk runs with option elements 1 to 3 as three lists. Only when it returns true does
 * addScheduleBulk run with element 0, and the list it returns becomes the data. Every other path
 * ends with failed, or with exception when something throws.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

public class CmdDealImportMonitors extends RealTimeCommand {
	
	public CmdDealImportMonitors(long sessionID) {
		super(sessionID);
	}

	@Override
	public Result execute() {
		// The key is read once before any MBean call, and the success Result is returned only when
		// it is non-null.
		String hl = Result.getKey();

		try {
				ObjectName objectName = MBeanUtil
						.create("nMaster:service=PMDBSingletonScheduleProvider");
				Object[] args = (Object[]) getOptions();
				Object[] params = { args[1], args[2], args[3] };
				String[] signatures = { List.class.getName(),
						List.class.getName(), List.class.getName() };

				// A null return from this call throws on unboxing and ends as status exception.
				boolean delReturn = ((Boolean) MBeanManager.getInstance()
						.invoke(objectName, "dealScheduleBulk", params,
								signatures)).booleanValue();
				Result rs = new Result(getId(), getProbeID());
				if (delReturn) {
					params = new Object[] { args[0] };
					signatures = new String[] { List.class.getName() };
					List resp = (List) MBeanManager.getInstance().invoke(
							objectName, "addScheduleBulk", params, signatures);
					String status;
					try {
						rs.setData(resp);
						status = resp == null ? "failed" : "success";
					} catch (Exception e) {
						throw wrapException(e);
					}
					try {
						rs.setStatus(status);
						if (hl != null)
							return rs;

					} catch (Exception e) {
						throw wrapException(e);
					}
				}
				// Reached when dealScheduleBulk returns false or the key was null, so any data set
				// above is replaced by null.
				try {
					rs.setData(null);
					rs.setStatus("failed");
				} catch (Exception e) {
					throw wrapException(e);
				}
				return rs;
		} catch (Exception e) {
			_logger.error("CmdDealImportmonitors", e);
			Result rs = new Result(getId(), getProbeID());
			rs.setStatus("exception");
			return rs;
		}
	}

	// Returns the given exception unchanged so that it can be rethrown.
	private static Exception wrapException(Exception e) {
		return e;
	}
}
