package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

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
			Object[] options = (Object[]) getOptions();
			ObjectName name = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
			RmiResponse data = (RmiResponse) MBeanManager.getInstance().invoke(name, "changeServerConfig", (Object[]) options[0],
					(String[]) options[1]);
			result.setData(data);
			result.setStatus(Boolean.FALSE.equals(data.getValue()) ? "failed" : "success");
		} catch (Exception e) {
			_logger.error("CmdUpdateGeneralAlarmConfig", e);
			result.setStatus("exception");
		}
		return result;
	}
}
