package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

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
			Object[] options = (Object[]) getOptions();
			ObjectName name = MBeanUtil.create("nMaster:service=PMDBMonitorProvider");
			List data = (List) MBeanManager.getInstance().invoke(name, "getTestRunResults", (Object[]) options[0],
					(String[]) options[1]);
			result.setData(data);
			result.setStatus(data != null ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdTestMonitor", e);
			result.setStatus("exception");
		}
		return result;
	}
}
