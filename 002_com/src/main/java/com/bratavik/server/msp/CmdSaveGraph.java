/*
 * Saves a graph through the Graph2Db MBean and, when the save reports true, tells connected
 * clients through the callback server to update their graphs. The Boolean reply is returned as
 * data and mapped to "success" or "failed".
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.callback.CallbackServer;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.SystemStatus;

import javax.management.ObjectName;

public class CmdSaveGraph extends RealTimeCommand {

    public CmdSaveGraph(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            ObjectName g2obj = MBeanUtil.create("nMaster:service=Graph2Db");

            Object[] params = (Object[]) ((Object[]) getOptions())[0];
            String signatures[] = (String[]) ((Object[]) getOptions())[1];

            Boolean result = (Boolean) MBeanManager.getInstance().invoke(g2obj, "saveGraph", params, signatures);

            // Clients are notified only after a successful save, so a failed save triggers no
            // update; a null reply throws here on unboxing and is reported as "exception".
            if (result) {
                CallbackServer.getInstance().notifyAllClients(SystemStatus.getCurrentClient(),
                        "GraphLoaderProxy", "updateGraphs", null, null);
            }

            Result r = new Result(this.getId(), this.getProbeID());
            r.setData(result);
            r.setStatus(result.booleanValue() ? "success" : "failed");
            return r;
        } catch (Exception e) {
            _logger.error("CmdSaveGraph", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }
    }
}
