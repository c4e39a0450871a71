package com.bratavik.server.msp;

import com.bratavik.common.expression.IExpression;
/**
 * Saves an expression; options are {{key, name, expression, Vector of option values}, {type
 * names}}.
 */
public class CmdUpdateExpression extends RealTimeCommand {

	public CmdUpdateExpression(long id) {
		super(id);
	}

	@Override
	public Result execute() {
		Result result = new Result(getId(), getProbeID());
		try {
			IExpression data = (IExpression) invokeService("expression", "saveExpression");
			result.setData(data);
			result.setStatus(data != null ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdUpdateExpression", e);
			result.setStatus("exception");
		}
		return result;
	}
}
