package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;

/**
 * Reports whether the trap receiver runs and, when it does, its address and port.
 */
public class CmdTrapReceiverStatus extends RealTimeCommand {

	public CmdTrapReceiverStatus(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			RmiResponse response = new LocalAction().getTrapReceiverStatus();
			result.setData(response);
			result.setStatus("success");
		} catch (Exception e) {
			_logger.error("CmdTrapReceiverStatus", e);
			result.setStatus("exception");
		}
		return result;
	}
}
