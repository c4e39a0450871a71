package com.bratavik.server.msp;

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
			Boolean data = (Boolean) invokeService("TopoDiscovery", "updateNode");
			result.setData(data);
			result.setStatus(data ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdUpdateNode", e);
			result.setStatus("exception");
		}
		return result;
	}
}
