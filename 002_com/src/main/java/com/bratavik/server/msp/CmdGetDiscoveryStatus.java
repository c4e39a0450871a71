/*
 * Returns the current status of the Discovery singleton, or "failed" when that status is null.
 */
package com.bratavik.server.msp;

import com.bratavik.server.discovery.Discovery;
import com.bratavik.server.discovery.DiscoveryStatus;

public class CmdGetDiscoveryStatus extends RealTimeCommand {
    public CmdGetDiscoveryStatus(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        // There is no try block here, so an exception from Discovery propagates to the caller
        // instead of producing an "exception" result.
        DiscoveryStatus status = Discovery.getInstance().getStatus();
        Result rslt = new Result(getId(), getProbeID());

        rslt.setData(status);
        rslt.setStatus(status == null ? "failed" : "success");
        return rslt;
    }
}
