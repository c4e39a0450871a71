/*
 * Forwards a change of database clear settings to the changeDBClearConfig operation of the
 * TrapReceiverConfig MBean and reports the outcome as a Result. The options are an Object array of
 * parameters followed by a String array of signatures, and both go to MBeanManager unchanged.
 * Failures at any step, including a null response reaching getValue, are logged and reported with
 * status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Modify the database clear configuration of the trap receiver
 */
public class CmdChangeDBClearConfig extends Command {
    public CmdChangeDBClearConfig(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        try {
            ObjectName objectName = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
            Object[] args = (Object[]) getOptions();

			Object[] params = (Object[]) args[0];
			String[] signatures = (String[]) args[1];
		
	        RmiResponse resp = (RmiResponse) MBeanManager.getInstance()
	                .invoke(objectName, "changeDBClearConfig", params, signatures);

			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(resp);
				// A response value of Boolean.FALSE gives failed; null, TRUE or any non-Boolean
				// value gives success.
				status = Boolean.FALSE.equals(resp.getValue()) ? "failed" : "success";
			} catch (Exception e) {
				// The rethrown exception leaves this block and is caught by the outer handler,
				// which returns a new Result in place of this one.
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdChangeDBClearConfig", e);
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
