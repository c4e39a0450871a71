package com.bratavik.server.msp;

/**
 * Runs a trace route whose output goes to the target's client; options are {{RemoteTarget},
 * {type name}}.
 */
public class CmdTraceRoute extends RealTimeCommand {

	public CmdTraceRoute(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			invokeService("SystemStatus", "traceRoute");
			result.setStatus("success");
		} catch (Exception e) {
			_logger.error("CmdTraceRoute", e);
			result.setStatus("exception");
		}
		return result;
	}
}
