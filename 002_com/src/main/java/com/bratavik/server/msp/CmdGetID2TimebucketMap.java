/*
 * Fetches an Integer-to-Integer map from the getID2TimebucketMap operation on the
 * PMDBMonitorProvider bean and returns it as result data. The status is "failed" when the bean
 * returns null.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.Map;

import javax.management.ObjectName;

public class CmdGetID2TimebucketMap extends RealTimeCommand {
    public CmdGetID2TimebucketMap(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=PMDBMonitorProvider";
            ObjectName monitorBean = MBeanUtil.create(name);
            // The generic cast is unchecked, so key and value types are only verified when a
            // caller reads the entries.
            Map<Integer, Integer> id2Timebucket = (Map<Integer, Integer>) MBeanManager
                    .getInstance().invoke(monitorBean, "getID2TimebucketMap", null, null);

            Result rslt = new Result(getId(), getProbeID());

            // An empty map still counts as "success".
            String status = id2Timebucket == null ? "failed" : "success";

            rslt.setData(id2Timebucket);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetID2TimebucketMap", e);

            // A thrown error gives status "exception" and no data.
            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
