package com.bratavik.server.msp;

import java.util.List;

/**
 * Test-runs a monitor; options are {{Integer monitor ID}, {type name}}, the data its results.
 */
public class CmdTestMonitor extends RealTimeCommand {

	public CmdTestMonitor(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			List data = (List) invokeService("PMDBMonitorProvider", "getTestRunResults");
			result.setData(data);
			result.setStatus(data != null ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdTestMonitor", e);
			result.setStatus("exception");
		}
		return result;
	}
}
