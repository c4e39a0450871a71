package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
/**
 * Changes the trap receiver's general settings; options are {{Properties}, {type name}}.
 */
public class CmdUpdateGeneralAlarmConfig extends RealTimeCommand {

	public CmdUpdateGeneralAlarmConfig(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			RmiResponse data = (RmiResponse) invokeService("TrapReceiverConfig", "changeServerConfig");
			result.setData(data);
			result.setStatus(Boolean.FALSE.equals(data.getValue()) ? "failed" : "success");
		} catch (Exception e) {
			_logger.error("CmdUpdateGeneralAlarmConfig", e);
			result.setStatus("exception");
		}
		return result;
	}
}
