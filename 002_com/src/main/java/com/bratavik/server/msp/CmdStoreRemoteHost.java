package com.bratavik.server.msp;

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
			Number data = (Number) invokeService("PMDBSingletonScheduleProvider", "storeRemoteHost");
			result.setData(data);
			result.setStatus(data.longValue() == -1 ? "failed" : "success");
		} catch (Exception e) {
			_logger.error("CmdStoreRemoteHost", e);
			result.setStatus("exception");
		}
		return result;
	}
}
