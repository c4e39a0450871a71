package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Stores a monitor group; options are {{Group}, {type name}}, the data the group ID (-1 when
 * not stored).
 */
public class CmdStoreGroup extends Command {

	public CmdStoreGroup(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			ObjectName name = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
			Number data = (Number) MBeanManager.getInstance().invoke(name, "storeGroup", (Object[]) options[0],
					(String[]) options[1]);
			result.setData(data);
			result.setStatus(data.longValue() == -1 ? "failed" : "success");
		} catch (Exception e) {
			_logger.error("CmdStoreGroup", e);
			result.setStatus("exception");
		}
		return result;
	}
}
