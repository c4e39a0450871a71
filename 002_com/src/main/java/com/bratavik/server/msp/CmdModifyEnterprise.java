/*
 * Runs modifyEnterprise on the TrapReceiverConfig MBean with caller-supplied arguments and reports
 * the RmiResponse as a Result marked "success", "failed" or "exception".
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdModifyEnterprise extends RealTimeCommand {

	public CmdModifyEnterprise(long id) {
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
					.invoke(oName, "modifyEnterprise", oArray, strArray);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				// The whole response, not only its value, is stored as the Result data.
				result.setData(rmiResp);
				status = (Boolean.FALSE.equals(rmiResp.getValue())) ? "failed"
						: "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			// Errors are logged under the class name and replaced by a new Result, so the caller
			// gets a status instead of an exception.
			_logger.error("CmdModifyEnterprise", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
