/*
 * Applies a modifyDedupEvent change through the TrapReceiverConfig MBean and wraps the returned
 * RmiResponse in a Result with a status string.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdModifyDedupEvent extends RealTimeCommand {

	public CmdModifyDedupEvent(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			// getOptions must be an Object[] with at least two elements; any other shape throws
			// and yields status "exception".
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			ObjectName oName = MBeanUtil
					.create("nMaster:service=TrapReceiverConfig");
			RmiResponse rmiResp = (RmiResponse) MBeanManager.getInstance()
					.invoke(oName, "modifyDedupEvent", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				result.setData(rmiResp);
				// For example, a response whose value is Boolean.TRUE, null or a message object
				// gives "success"; only Boolean.FALSE gives "failed".
				status = (Boolean.FALSE.equals(rmiResp.getValue())) ? "failed"
						: "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			_logger.error("CmdModifyDedupEvent", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
