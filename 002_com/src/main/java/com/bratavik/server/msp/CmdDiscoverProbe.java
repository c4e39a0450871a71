/*
 * Starts discovery on the Discovery singleton with the callback client taken from the first
 * options element. It reports whether discovery started as an RmiResponse constant in the Result.
 * If that element is not an ICallbackClient, the cast throws and the command reports exception.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.server.discovery.Discovery;

public class CmdDiscoverProbe extends RealTimeCommand {
	public CmdDiscoverProbe(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        try {
        	Object[] params = (Object[])getOptions();
    		ICallbackClient callbackClient = (ICallbackClient)params[0];
    		boolean ok = Discovery.getInstance().discover(callbackClient);

			Result rs = new Result(getId(), getProbeID());
			String status;
			try {
				// The data is RmiResponse.TRUE with success or RmiResponse.FALSE with failed,
				// matching the boolean returned by discover.
				rs.setData(ok ? RmiResponse.TRUE : RmiResponse.FALSE);
				status = !ok ? "failed" : "success";
			} catch (Exception e) {
				throw wrapException(e);
			}
			rs.setStatus(status);
            return rs;
        } catch (Exception e) {
        	_logger.error("CmdDiscoverProbe", e);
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
