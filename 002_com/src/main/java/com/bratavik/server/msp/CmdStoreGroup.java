package com.bratavik.server.msp;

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
			Number data = (Number) invokeService("PMDBSingletonScheduleProvider", "storeGroup");
			result.setData(data);
			result.setStatus(data.longValue() == -1 ? "failed" : "success");
		} catch (Exception e) {
			_logger.error("CmdStoreGroup", e);
			result.setStatus("exception");
		}
		return result;
	}
}
