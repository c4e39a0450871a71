/*
 * Asks the trap receiver helper MBean, addressed by the name constant in TrapReceiverHelperMBean,
 * to run updateTrapForClear, and returns its RmiResponse in a Result for this command's id and
 * probe id. The options carry the parameter array first and the signature array second. Errors
 * from casting, invocation or reading the response are logged and reported as status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.trapreceiver.TrapReceiverHelperMBean;
import com.bratavik.server.util.MBeanManager;

/**
 * @brief: Update a trap so that it clears other traps.
 */
public class CmdClear extends RealTimeCommand {
    public CmdClear(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        try {
	        Object[] args = (Object[]) getOptions();
	
			Object[] params = (Object[]) args[0];
			String[] signatures = (String[]) args[1];
			   
	        RmiResponse resp = (RmiResponse) MBeanManager.getInstance()
	                .invoke(TrapReceiverHelperMBean.OBJECT_NAME, "updateTrapForClear", params, signatures);
	        
			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(resp);
				// Failure means the response value equals Boolean.FALSE; anything else, null
				// included, is success.
				status = Boolean.FALSE.equals(resp.getValue()) ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdClear", e);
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
