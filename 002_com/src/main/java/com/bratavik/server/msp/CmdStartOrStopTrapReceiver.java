package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
/**
 * Starts (true) or stops (false) the trap receiver; options are {{Boolean}, {type name}}.
 */
public class CmdStartOrStopTrapReceiver extends RealTimeCommand {

	public CmdStartOrStopTrapReceiver(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			RmiResponse data = (RmiResponse) invokeService("TrapReceiverConfig", "startOrStopTrapReceiver");
			result.setData(data);
			result.setStatus(Boolean.FALSE.equals(data.getValue()) ? "failed" : "success");
		} catch (Exception e) {
			_logger.error("CmdStartOrStopTrapReceiver", e);
			result.setStatus("exception");
		}
		return result;
	}
}
