/*
 * Removes an SNMP v3 property by invoking deleteV3Property on the TrapReceiverConfig MBean and
 * returns its RmiResponse in a Result. The options array supplies the parameter array and the
 * signature array in that order. Any failure in casting, invocation or reading the response is
 * logged and turned into a new Result with status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Delete an SNMP v3 property of the trap receiver configuration
 */
public class CmdDeleteSNMPV3Property extends RealTimeCommand {
    public CmdDeleteSNMPV3Property(long sessionID) {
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
	                .invoke(objectName, "deleteV3Property", params, signatures);
	        
			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(resp);
				// Failure is only an explicit Boolean.FALSE value; for example, a null value still
				// reports success.
				status = Boolean.FALSE.equals(resp.getValue()) ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdDeleteSNMPV3Property", e);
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
