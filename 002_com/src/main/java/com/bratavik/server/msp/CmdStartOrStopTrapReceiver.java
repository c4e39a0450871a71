package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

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
			Object[] options = (Object[]) getOptions();
			ObjectName name = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
			RmiResponse data = (RmiResponse) MBeanManager.getInstance().invoke(name, "startOrStopTrapReceiver", (Object[]) options[0],
					(String[]) options[1]);
			result.setData(data);
			result.setStatus(Boolean.FALSE.equals(data.getValue()) ? "failed" : "success");
		} catch (Exception e) {
			_logger.error("CmdStartOrStopTrapReceiver", e);
			result.setStatus("exception");
		}
		return result;
	}
}
