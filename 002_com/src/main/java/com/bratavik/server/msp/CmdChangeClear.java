/*
 * Invokes the changeClear operation of the TrapReceiverConfig MBean through MBeanManager and wraps
 * the returned RmiResponse in a Result. The options must be an Object array: the first element
 * holds the operation parameters and the second holds their type signatures. Any exception, such
 * as a failed cast or a null response, is logged and turns into a Result with status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Change a clear setting of the trap receiver configuration
 */
public class CmdChangeClear extends RealTimeCommand {
    public CmdChangeClear(long sessionID) {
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
	                .invoke(objectName, "changeClear", params, signatures);
			
			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(resp);
				// Only an explicit Boolean false value marks failure; a null value or any other
				// value counts as success.
				status = Boolean.FALSE.equals(resp.getValue()) ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdChangeClear", e);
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
