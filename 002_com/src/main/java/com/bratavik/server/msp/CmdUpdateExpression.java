package com.bratavik.server.msp;

import com.bratavik.common.expression.IExpression;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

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
			Object[] options = (Object[]) getOptions();
			ObjectName name = MBeanUtil.create("nMaster:service=expression");
			IExpression data = (IExpression) MBeanManager.getInstance().invoke(name, "saveExpression", (Object[]) options[0],
					(String[]) options[1]);
			result.setData(data);
			result.setStatus(data != null ? "success" : "failed");
		} catch (Exception e) {
			_logger.error("CmdUpdateExpression", e);
			result.setStatus("exception");
		}
		return result;
	}
}
