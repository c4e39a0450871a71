package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;

import java.util.List;

/**
 * Runs an operation of the MSSql service; options are {Long port, operation name, login names}.
 */
public class CmdGetMssqlData extends RealTimeCommand {

	public CmdGetMssqlData(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			RmiResponse response = new LocalAction().getMssqlData((Long) options[0], (String) options[1], (List) options[2]);
			result.setData(response);
			result.setStatus(Boolean.FALSE.equals(response.getValue()) ? "failed" : "success");
		} catch (Exception e) {
			_logger.error("CmdGetMssqlData", e);
			result.setStatus("exception");
		}
		return result;
	}
}
