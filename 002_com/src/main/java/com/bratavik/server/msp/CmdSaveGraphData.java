/*
 * Reads the probe graph data for the customer ID from the server configuration through GraphDao
 * and returns it; the options are not used.
 */
package com.bratavik.server.msp;

import com.bratavik.server.discovery.GraphDao;
import com.bratavik.server.util.ServerConfig;

import java.util.List;

public class CmdSaveGraphData extends RealTimeCommand {

    public CmdSaveGraphData(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            Result r = new Result(this.getId(), this.getProbeID());
            List result = GraphDao.getProbeGraphDatas(ServerConfig.getCustomerID());
            r.setData(result);
            // Status is "failed" only for a null list; an empty list still counts as success.
            r.setStatus(result != null ? "success" : "failed");
            return r;
        } catch (Exception e) {
            _logger.error("CmdSaveGraphData", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }
    }
}
