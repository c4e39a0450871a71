/*
 * Passes deduplication settings to the changededup operation of the TrapReceiverConfig MBean and
 * returns the RmiResponse inside a Result. The first options element supplies the parameters and
 * the second supplies their signatures. Any exception during object name creation, invocation or
 * result building is logged and reported as status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Modify the deduplication setting of the trap receiver configuration
 */
public class CmdChangeDedup extends RealTimeCommand {
    public CmdChangeDedup(long sessionID) {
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
		                .invoke(objectName, "changededup", params, signatures);
				
				Result rs = new Result(getId(), getProbeID());
				String status;
				try {
					rs.setData(resp);
					// A response whose value is Boolean.FALSE gives failed, and a value of TRUE or
					// null gives success. A null response itself throws here and ends as
					// exception.
					status = Boolean.FALSE.equals(resp.getValue()) ? "failed" : "success";
				} catch (Exception e) {
					throw wrapException(e);
				}
				rs.setStatus(status);
	            return rs;
        } catch (Exception e) {
        	_logger.error("CmdChangeDedup", e);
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
