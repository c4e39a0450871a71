/*
 * Deletes a mediation through the MediationProxy singleton, using the string forms of the first
 * and second options elements as the mediation id and the parent id. The boolean outcome is stored
 * as data, with true reported as success and false as failed. A null or missing element throws and
 * is reported as status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.server.discovery.MediationProxy;

/**
 * @brief: Delete a mediation
 */
public class CmdDeleteMediation extends RealTimeCommand {

    public CmdDeleteMediation(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
    	try {
			String meId = ((Object[]) getOptions())[0].toString();
			String parentId = ((Object[]) getOptions())[1].toString();

			boolean isDelete = MediationProxy.getInstance().deleteMediation(meId, parentId);
			
			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(isDelete);
				status = !isDelete ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdDeleteMediation", e);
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
