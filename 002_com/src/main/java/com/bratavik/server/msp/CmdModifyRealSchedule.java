/*
 * Modifies a discovery schedule by calling modifyRealSchedule on the DiscoveryScheduleProvider
 * MBean and returns a Result carrying the Boolean reply and a status.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdModifyRealSchedule extends RealTimeCommand {

	public CmdModifyRealSchedule(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			ObjectName oName = MBeanUtil
					.create("nMaster:service=DiscoveryScheduleProvider");
			// Options index 0 supplies argument values and index 1 their type names for the invoke
			// signature.
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			// A null reply passes this cast and is never unboxed, so it cannot throw.
			Boolean reply = (Boolean) MBeanManager.getInstance().invoke(oName,
					"modifyRealSchedule", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				result.setData(reply);
				// A null or Boolean.FALSE reply is failure.
				status = !Boolean.TRUE.equals(reply) ? "failed" : "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			// Cast, lookup and remote errors are logged and reported as status "exception" with no
			// data.
			_logger.error("CmdModifyRealSchedule", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
