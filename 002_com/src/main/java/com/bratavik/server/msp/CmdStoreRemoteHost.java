package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Stores a remote host; options are {{RemoteHost}, {type name}}, the data its ID.
 */
public class CmdStoreRemoteHost extends RealTimeCommand {

	public CmdStoreRemoteHost(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			ObjectName name = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
			Number data = (Number) MBeanManager.getInstance().invoke(name, "storeRemoteHost", (Object[]) options[0],
					(String[]) options[1]);
			result.setData(data);
			result.setStatus(data.longValue() == -1 ? "failed" : "success");
		} catch (Exception e) {
			_logger.error("CmdStoreRemoteHost", e);
			result.setStatus("exception");
		}
		return result;
	}
}
