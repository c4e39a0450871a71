/*
 * Removes a clear setting by invoking deleteClear on the TrapReceiverConfig MBean and reports the
 * returned RmiResponse in a Result. The options hold the parameter array first and the signature
 * array second, both passed through as given. Any thrown exception is logged and answered with a
 * new Result whose status is exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Delete a clear setting of the trap receiver configuration
 */
public class CmdDeleteClear extends RealTimeCommand {
    public CmdDeleteClear(long sessionID) {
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
	                .invoke(objectName, "deleteClear", params, signatures);
	        
			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(resp);
				// For example, a response value of Boolean.FALSE gives failed, while TRUE or null
				// gives success.
				status = Boolean.FALSE.equals(resp.getValue()) ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdDeleteClear", e);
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
