/*
 * Adds the MediationData held in options element 0 through MediationProxy, and records the boolean
 * outcome both as the result data and as status success or failed.
 */
package com.bratavik.server.msp;

import com.bratavik.common.discovery.MediationData;
import com.bratavik.server.discovery.MediationProxy;

public class CmdAddMediation extends RealTimeCommand {
	public CmdAddMediation(long probeID) {
		super(probeID);
	}

	@Override
	public Result execute() {
		try {
			// A wrong type or a missing element in the options throws and is reported as
			// exception.
			MediationData medi = (MediationData) ((Object[]) getOptions())[0];
			boolean succeeded = MediationProxy.getInstance()
					.addMediation(medi);
			Result result = new Result(getId(), getProbeID());
			result.setData(succeeded);
			result.setStatus(succeeded ? "success" : "failed");
			return result;
		} catch (Exception e) {
			_logger.error("AddMediation cmd", e);
			Result result = new Result(getId(), getProbeID());
			result.setStatus("exception");
			return result;
		}
	}
}
