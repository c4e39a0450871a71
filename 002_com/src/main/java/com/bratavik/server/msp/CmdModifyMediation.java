/*
 * Updates a mediation entry through MediationProxy rather than an MBean, and returns a Result
 * holding the boolean outcome with status "success" or "failed", or "exception" on any error.
 */
package com.bratavik.server.msp;

import com.bratavik.common.discovery.MediationData;
import com.bratavik.server.discovery.MediationProxy;

public class CmdModifyMediation extends RealTimeCommand {

	public CmdModifyMediation(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		try {
			// Only options index 0 is read, and it must be a MediationData.
			MediationData mediaData = (MediationData) ((Object[]) this
					.getOptions())[0];
			boolean isModify = MediationProxy.getInstance().modifyMediation(
					mediaData);
			Result result = new Result(this.getId(), this.getProbeID());
			String status = null;
			try {
				// The boolean is boxed into the Result data; true gives "success".
				result.setData(isModify);
				status = (isModify == false) ? "failed" : "success";
			} catch (Exception ee) {
				throw passException(ee);
			}
			result.setStatus(status);
			return result;
		} catch (Exception e) {
			_logger.error("CmdModifyMediation", e);
			Result result = new Result(this.getId(), this.getProbeID());
			result.setStatus("exception");
			return result;
		}
	}

	private static Exception passException(Exception cause) {
		return cause;
	}
}
