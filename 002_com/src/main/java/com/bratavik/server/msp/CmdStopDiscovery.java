package com.bratavik.server.msp;

import com.bratavik.server.discovery.Discovery;

/**
 * Stops the running discovery.
 */
public class CmdStopDiscovery extends Command {

	public CmdStopDiscovery(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Discovery.getInstance().stop();
			result.setStatus("success");
		} catch (Exception e) {
			_logger.error("CmdStopDiscovery", e);
			result.setStatus("exception");
		}
		return result;
	}
}
