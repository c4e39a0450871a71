package com.bratavik.server.msp;

/**
 * Sets the actions of a monitor; options are {Integer monitor ID, actions}.
 */
public class CmdUpdateAction extends RealTimeCommand {

	public CmdUpdateAction(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			Object[] options = (Object[]) getOptions();
			boolean updated = new LocalAction().updateAction((Integer) options[0], (String) options[1]);
			result.setData(updated);
			result.setStatus(updated ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdUpdateAction", e);
			result.setStatus("exception");
		}
		return result;
	}
}
