/*
 * Saves the discovery options sent at index 0 of the options array through the DiscoveryOptions
 * singleton and reports whether the save succeeded.
 */
package com.bratavik.server.msp;

import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.server.discovery.DiscoveryOptions;

public class CmdSaveDiscoveryOptions extends RealTimeCommand {

    public CmdSaveDiscoveryOptions(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            DiscoveryOptionsData option = (DiscoveryOptionsData) ((Object[]) getOptions())[0];

            // The first argument is passed as null, so the options object is the only data
            // supplied to the save.
            boolean ok = DiscoveryOptions.getInstance().saveDiscoveryOptions(null, option);
            Result r = new Result(this.getId(), this.getProbeID());
            r.setData(ok);
            r.setStatus(ok ? "success" : "failed");
            return r;
        } catch (Exception e) {
            _logger.error("CmdSaveDiscoveryOptions", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }
    }
}
