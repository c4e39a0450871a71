/*
 * Creates a network node by invoking createNode on the Graph2Db MBean and returns the resulting
 * NetworkNodeBean as Result data. The options supply the parameter array and its signature array
 * in that order. Success here depends only on whether a bean came back.
 */
package com.bratavik.server.msp;

import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * @brief: Create a network node
 */
public class CmdCreateNode extends RealTimeCommand {
    public CmdCreateNode(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        try {
			ObjectName objectName = MBeanUtil.create("nMaster:service=Graph2Db");
			Object[] args = (Object[]) getOptions();
			Object[] params = (Object[]) args[0];
			String[] signatures = (String[]) args[1];
			
	        // A return value of another type fails this cast, and the outer handler reports
	        // exception.
	        NetworkNodeBean resp = (NetworkNodeBean) MBeanManager.getInstance()
	                .invoke(objectName, "createNode", params, signatures);
	        
			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(resp);
				// A null bean gives failed with null data; any non-null bean gives success.
				status = resp == null ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdCreateNode", e);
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
