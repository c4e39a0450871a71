/*
 * Saves the read communities passed at index 0 of the options through the DiscoveryOptions
 * singleton and reports whether the save succeeded.
 */
package com.bratavik.server.msp;

import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.server.discovery.DiscoveryOptions;

public class CmdSaveReadCommunities extends RealTimeCommand {

    public CmdSaveReadCommunities(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        // The Result is built before the try, so the same object carries either the save outcome
        // or the "exception" status.
        Result r = new Result(this.getId(), this.getProbeID());
        try {
            ReadCommunity[] options = (ReadCommunity[]) ((Object[]) getOptions())[0];

            boolean ok = DiscoveryOptions.getInstance().saveReadCommunities(options);
            r.setData(ok);
            r.setStatus(ok ? "success" : "failed");

        } catch (Exception e) {
            _logger.error("cmd save readCommunities:", e);
            r.setStatus("exception");
        }
        return r;
    }
}
