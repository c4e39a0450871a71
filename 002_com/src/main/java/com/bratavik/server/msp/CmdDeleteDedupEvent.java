/*
 * Deletes a deduplication event through the deleteDedupEvent operation of the TrapReceiverConfig
 * MBean and returns the RmiResponse as Result data. The options array carries the operation
 * parameters at index 0 and their signatures at index 1. Exceptions, including an options object
 * that is not an Object array, are logged and reported as status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Delete a deduplication event of the trap receiver configuration
 */
public class CmdDeleteDedupEvent extends RealTimeCommand {
    public CmdDeleteDedupEvent(long sessionID) {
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
		                    .invoke(objectName, "deleteDedupEvent", params, signatures);
			
					Result rs = new Result(getId(), getProbeID());
					String status;
					try {
						rs.setData(resp);
						// Only Boolean.FALSE counts as failure; a null response throws here
						// instead and reaches the outer handler.
						status = Boolean.FALSE.equals(resp.getValue()) ? "failed" : "success";
					} catch (Exception e) {
						throw wrapException(e);
					}
					rs.setStatus(status);
		            return rs;
		        } catch (Exception e) {
		        	_logger.error("CmdDeleteDedupEvent", e);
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
