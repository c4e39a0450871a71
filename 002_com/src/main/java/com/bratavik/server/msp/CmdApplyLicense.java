/*
 * Applies a license file through LicenseServerProxy and returns the numeric outcome in a Result
 * that carries this command's id and probe id. copy gives another session a new command holding
 * the same options object. execute reads the path from the string form of the first options
 * element. Any exception, such as a bad cast or a missing element, is logged and yields status
 * exception.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.LicenseServerProxy;

/**
 * @brief: this class use to apply a license.
 */
public class CmdApplyLicense extends RealTimeCommand implements Copyable {
    public CmdApplyLicense(long sessionID) {
        super(sessionID);
    }

    @Override
    public Command copy(long sessionID) {
        Command cmd = new CmdApplyLicense(sessionID);
        cmd.setOptions(getOptions());
        return cmd;
    }

    @Override
    public Result execute() {
        try {
            Object[] args = (Object[]) getOptions();
            
            String path = args[0].toString();
            
            int result = LicenseServerProxy.applyLicense(path);
			Result cmdResult = new Result(getId(), getProbeID());
			String status;
			try {
				cmdResult.setData(result);
				// Only code 0 means success; for example 3 gives failed, and the code is still
				// kept as data.
				status = result == 0 ? "success" : "failed";
			} catch (Exception e) {
				throw wrapException(e);
			}
			cmdResult.setStatus(status);
			return cmdResult;
        } catch (Exception e) {
        	_logger.error("CmdApplyLicense", e);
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
