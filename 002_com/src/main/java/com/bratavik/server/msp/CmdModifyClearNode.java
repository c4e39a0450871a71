/*
 * Sends a modifyClear call to the TrapReceiverConfig MBean and reports the outcome as a Result
 * tagged "success", "failed" or "exception".
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdModifyClearNode extends RealTimeCommand {

	public CmdModifyClearNode(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			Object[] oArray = (Object[]) ((Object[]) this.getOptions())[0];
			String[] strArray = (String[]) ((Object[]) this.getOptions())[1];
			ObjectName oName = MBeanUtil
					.create("nMaster:service=TrapReceiverConfig");
			RmiResponse rmiResp = (RmiResponse) MBeanManager.getInstance()
					.invoke(oName, "modifyClear", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				// A null response passes setData but throws on getValue below; passException
				// rethrows it unchanged, so the outer catch logs it and returns a fresh
				// "exception" Result without data.
				result.setData(rmiResp);
				status = (Boolean.FALSE.equals(rmiResp.getValue())) ? "failed"
						: "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			// Any failure, from a bad options cast to the remote call, ends here.
			_logger.error("CmdModifyClearNode", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
