/*
 * Forwards a modifyBeClear request to the TrapReceiverConfig MBean and turns its RmiResponse into
 * a Result with status "success", "failed" or "exception".
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdModifyBeClear extends RealTimeCommand {

	public CmdModifyBeClear(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			// Options hold the call's argument values at index 0 and their type names at index 1,
			// the pair MBeanManager.invoke takes.
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			ObjectName oName = MBeanUtil
					.create("nMaster:service=TrapReceiverConfig");
			RmiResponse rmiResp = (RmiResponse) MBeanManager.getInstance()
					.invoke(oName, "modifyBeClear", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				result.setData(rmiResp);
				// Only a Boolean.FALSE value means failure; a null value or any other object
				// counts as success.
				status = (Boolean.FALSE.equals(rmiResp.getValue())) ? "failed"
						: "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			_logger.error("CmdModifyBeClear", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
