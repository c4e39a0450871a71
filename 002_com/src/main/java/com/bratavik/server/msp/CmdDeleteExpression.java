/*
 * Deletes an expression through the deleteExpression operation of the expression MBean, which
 * returns a Boolean that becomes the Result data. The options provide the parameter array and then
 * the signature array. Exceptions are logged and reported as status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Delete an expression
 */
public class CmdDeleteExpression extends RealTimeCommand {

	public CmdDeleteExpression(long sessionID) {
		super(sessionID);
	}

	@Override
	public Result execute() {
		try {
			ObjectName objectName = MBeanUtil.create("nMaster:service=expression");
			Object[] args = (Object[]) getOptions();
			Object[] params = (Object[]) args[0];
			String[] signatures = (String[]) args[1];
			
			Boolean resp = (Boolean) MBeanManager.getInstance().invoke(
					objectName, "deleteExpression", params, signatures);

			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(resp);
				// TRUE gives success and FALSE gives failed; a null Boolean throws on unboxing,
				// and the outer handler reports exception.
				status = resp.booleanValue() ? "success" : "failed";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);

			return rs;
		} catch (Exception e) {
			_logger.error("CmdDeleteExpression", e);
			Result rs = new Result(getId(), getProbeID());
			rs.setStatus("exception");
			return rs;
		}
	}

	// Returns the given exception unchanged so that it can be rethrown.
	private static Exception wrapException(Exception e) {
		return e;
	}
}
