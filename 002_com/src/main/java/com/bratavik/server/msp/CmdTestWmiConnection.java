package com.bratavik.server.msp;

import com.bratavik.common.performance.ProcessResult;

/**
 * Tests a WMI connection; options are {host, Long timeout, Integer type, server time}.
 */
public class CmdTestWmiConnection extends RealTimeCommand {

	public CmdTestWmiConnection(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			ProcessResult value = new LocalAction().testConnection((String) options[0], (Long) options[1], (Integer) options[2],
					(String) options[3]);
			result.setData(value);
			result.setStatus(value != null ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdTestWmiConnection", e);
			result.setStatus("exception");
		}
		return result;
	}
}
