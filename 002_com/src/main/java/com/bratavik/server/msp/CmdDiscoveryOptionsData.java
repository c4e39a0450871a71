/*
 * Fetches the discovery options data from the DiscoveryOptions singleton and returns it as Result
 * data, without reading this command's options. A null object gives status failed and a non-null
 * one gives success. Any exception is logged and reported as status exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.server.discovery.DiscoveryOptions;

public class CmdDiscoveryOptionsData extends RealTimeCommand {
	public CmdDiscoveryOptionsData(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        try {
			DiscoveryOptionsData object = DiscoveryOptions.getInstance().getDiscoveryOptionsData("");

			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				rs.setData(object);
				status = object == null ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdDiscoveryOptionsData", e);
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
