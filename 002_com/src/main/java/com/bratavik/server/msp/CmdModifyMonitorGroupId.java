/*
 * Changes a monitor group's id through the PMDBSingletonScheduleProvider MBean, first evicting
 * that group's monitors from MonitorCache. Eviction errors are only logged, so the remote call
 * still runs; its Boolean reply becomes the Result data and decides the status.
 */
package com.bratavik.server.msp;

import com.bratavik.server.performance.MonitorCache;
import com.bratavik.server.performance.MonitorProcessor;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

public class CmdModifyMonitorGroupId extends Command {
	public CmdModifyMonitorGroupId(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			ObjectName oName = MBeanUtil
					.create("nMaster:service=PMDBSingletonScheduleProvider");
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			// Argument 0 is the group id as any Number, e.g. Integer 7 becomes 7L; otherwise this
			// throws and the result is "exception".
			long modifyGroupId = ((Number) oArray[0]).longValue();
			removeGroupMonitorsFromCache(modifyGroupId);
			Boolean reply = (Boolean) MBeanManager.getInstance().invoke(oName,
					"modifyMonitorGroupId", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				result.setData(reply);
				// Unboxing a null reply throws here, so a null reply gives "exception".
				status = (reply == false) ? "failed" : "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			_logger.error("CmdModifyMonitorGroupId", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	/**
	 * Removes the monitors contained by the group from the cache, so their
	 * state gets refreshed.
	 * 
	 * @param modifyGroupId
	 */
	private void removeGroupMonitorsFromCache(long modifyGroupId) {
		String toString = Result.getKey();
		try {
			List monitorIds = MonitorProcessor.getMonitorIds(modifyGroupId);
			for (int i = 0; i < monitorIds.size(); i++) {
				int monitorId = ((java.lang.Number) monitorIds.get(i))
						.intValue();
				try {
					MonitorCache.removeMonitorFromCache(monitorId);
				} catch (Exception e) {
					throw passException(e);
				}
				// When Result.getKey() returns null the loop stops after the first monitor;
				// otherwise every id in the list is removed.
				if (toString == null)
					break;
			}
		} catch (Exception e) {
			// Any failure in lookup or removal stops the loop and is only logged, leaving already
			// removed monitors out of the cache.
			_logger.error("", e);
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
