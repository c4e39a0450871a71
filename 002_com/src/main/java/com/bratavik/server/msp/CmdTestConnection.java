package com.bratavik.server.msp;

import com.bratavik.common.performance.ResultValue;

/**
 * Tests an SSH connection; options are {parameters, Long port, Integer parameter type}.
 */
public class CmdTestConnection extends RealTimeCommand {

	public CmdTestConnection(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			ResultValue value = new LocalAction().testConnection((String) options[0], (Long) options[1], (Integer) options[2]);
			result.setData(value);
			result.setStatus(value != null ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdTestConnection", e);
			result.setStatus("exception");
		}
		return result;
	}
}
