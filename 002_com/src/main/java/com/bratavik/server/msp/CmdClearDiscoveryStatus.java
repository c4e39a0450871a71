/*
 * Clears the discovery status held by the Discovery singleton and reports success whenever
 * clearStatus returns normally; an exception from it propagates to the caller.
 */
package com.bratavik.server.msp;

import com.bratavik.server.discovery.Discovery;

public class CmdClearDiscoveryStatus extends Command {
    public CmdClearDiscoveryStatus(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
    	Discovery.getInstance().clearStatus();
    	
    	Result ret = new Result(this.getId(),getProbeID());
        ret.setStatus("success");
        return ret;
    }
}
