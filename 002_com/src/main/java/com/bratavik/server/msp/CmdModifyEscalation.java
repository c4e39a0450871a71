/*
 * Sends modifyRealSchedule to the EscalationScheduleProvider MBean and turns its Boolean reply
 * into a Result's status, storing the reply as data.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdModifyEscalation extends RealTimeCommand {

	public CmdModifyEscalation(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		// Held as a primitive, so the reply is unboxed at assignment; a null from invoke throws
		// there and the outer catch returns "exception".
		boolean reply;
		try {
			ObjectName oName = MBeanUtil
					.create("nMaster:service=EscalationScheduleProvider");
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			reply = (Boolean) MBeanManager.getInstance().invoke(oName,
					"modifyRealSchedule", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				// The primitive is boxed again for setData.
				result.setData(reply);
				// Comparing the primitive reply cannot throw, so the inner catch never fires here.
				status = (reply == false) ? "failed" : "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			// Failures are logged and reported as a new Result with no data.
			_logger.error("CmdModifyEscalation", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
