package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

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
			Object[] options = (Object[]) getOptions();
			ObjectName name = MBeanUtil.create("nMaster:service=SystemStatus");
			MBeanManager.getInstance().invoke(name, "traceRoute", (Object[]) options[0],
					(String[]) options[1]);
			result.setStatus("success");
		} catch (Exception e) {
			_logger.error("CmdTraceRoute", e);
			result.setStatus("exception");
		}
		return result;
	}
}
