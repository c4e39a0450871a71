/*
 * Returns the latest StatisticData held by the DiscoveryStatistic singleton in a Result. The
 * status is "failed" for null and "exception" when the call throws.
 */
package com.bratavik.server.msp;

import com.bratavik.common.discovery.StatisticData;
import com.bratavik.server.discovery.DiscoveryStatistic;

public class CmdGetLastStatisticData extends RealTimeCommand {
    public CmdGetLastStatisticData(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            StatisticData data = DiscoveryStatistic.getInstance().getLastData();
            Result rslt = new Result(getId(), getProbeID());

            // Only a null value gives "failed"; any returned object is passed through unchanged as
            // the data.
            String status = data == null ? "failed" : "success";
            rslt.setData(data);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetLastStatisticData", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
