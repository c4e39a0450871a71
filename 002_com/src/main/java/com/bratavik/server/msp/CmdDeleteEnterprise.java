/*
 * Deletes an enterprise entry by calling deleteEnterprise on the TrapReceiverConfig MBean and
 * wraps the RmiResponse in a Result. The parameters and signatures are unpacked from the options
 * before the object name is built, so a malformed options array fails before the MBean call. Every
 * exception is logged and yields status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Delete an enterprise ID
 */
public class CmdDeleteEnterprise extends RealTimeCommand {

    public CmdDeleteEnterprise(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        try {
    		Object[] args = (Object[]) getOptions();
			Object[] params = (Object[]) args[0];
			String[] signatures = (String[]) args[1];

    		ObjectName objectName = MBeanUtil.create("nMaster:service=TrapReceiverConfig");
	    	RmiResponse resp = (RmiResponse) MBeanManager.getInstance()
	    	.invoke(objectName, "deleteEnterprise", params, signatures);
	        
			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(resp);
				// A value of Boolean.FALSE gives failed; any other value gives success.
				status = Boolean.FALSE.equals(resp.getValue()) ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdDeleteEnterprise", e);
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
