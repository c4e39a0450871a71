/*
 * Builds an SNMP session through SnmpUtil from a major number, a sub number and agent properties,
 * and returns the session object as Result data. The options must be an Object array with two
 * Integer values followed by an AgentProperties object. A null session gives status failed, and
 * any exception gives status exception with the data explicitly cleared.
 */
package com.bratavik.server.msp;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.util.AgentProperties;

/**
 * @brief: Create a snmp session
 */
public class CmdCreateSnmpSession extends RealTimeCommand {

    public CmdCreateSnmpSession(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        try {
        	Object[] args = (Object[]) getOptions();
        	// A null or non-Integer element here throws, and the outer handler reports exception.
        	int major = ((Integer) args[0]).intValue();
    		int sub = ((Integer) args[1]).intValue();
    		AgentProperties props = (AgentProperties) args[2];
    		
			SnmpSession session = SnmpUtil.createSnmpSession(major, sub, props);
			
			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(session);
				status = session == null ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("Create Snmp Session::", e);
        	Result rs = new Result(getId(), getProbeID());
            rs.setStatus("exception");
            rs.setData(null);
            return rs;
        }
    }

    // Returns the given exception unchanged so that it can be rethrown.
    private static Exception wrapException(Exception e) {
        return e;
    }
}
