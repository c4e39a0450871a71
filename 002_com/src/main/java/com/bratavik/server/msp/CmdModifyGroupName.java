/*
 * Renames a group by calling modifyGroupName on the PMDBSingletonScheduleProvider MBean, then
 * records the Boolean reply and a matching status in a Result.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdModifyGroupName extends Command {

	public CmdModifyGroupName(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			ObjectName oName = MBeanUtil
					.create("nMaster:service=PMDBSingletonScheduleProvider");
			// Arguments and their type-name signature come from options index 0 and 1 and are
			// passed to invoke unchanged.
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			Boolean reply = (Boolean) MBeanManager.getInstance().invoke(oName,
					"modifyGroupName", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				result.setData(reply);
				// A null reply throws when unboxed, giving "exception" rather than "failed".
				status = (reply == false) ? "failed" : "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			// Every exception, whether from the casts, the lookup or the remote call, is logged
			// and answered with a Result whose status is "exception".
			_logger.error("CmdModifyGroupName", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
