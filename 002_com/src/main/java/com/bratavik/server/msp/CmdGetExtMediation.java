/*
 * Returns the list from MediationProxy.getExtMediation in a Result. The status is "failed" for
 * null and "exception" for any thrown error.
 */
package com.bratavik.server.msp;

import com.bratavik.server.discovery.MediationProxy;

import java.util.List;

public class CmdGetExtMediation extends RealTimeCommand {
    public CmdGetExtMediation(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            List services = MediationProxy.getInstance().getExtMediation();
            Result rslt = new Result(getId(), getProbeID());

            // An empty list is reported as "success"; only a null list gives "failed".
            String status = services == null ? "failed" : "success";
            rslt.setData(services);
            rslt.setStatus(status);

            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetExtMediation", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
