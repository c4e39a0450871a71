package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Updates a node of the topology; options are {{NodeOption}, {type name}}, the data whether it
 * was updated.
 */
public class CmdUpdateNode extends RealTimeCommand {

	public CmdUpdateNode(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			ObjectName name = MBeanUtil.create("nMaster:service=TopoDiscovery");
			Boolean data = (Boolean) MBeanManager.getInstance().invoke(name, "updateNode", (Object[]) options[0],
					(String[]) options[1]);
			result.setData(data);
			result.setStatus(data ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdUpdateNode", e);
			result.setStatus("exception");
		}
		return result;
	}
}
