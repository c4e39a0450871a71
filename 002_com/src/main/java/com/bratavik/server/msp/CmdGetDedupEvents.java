/*
 * Fetches the dedup events through getDedupEvents on the TrapReceiverConfig bean and returns the
 * RmiResponse unchanged as result data.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdGetDedupEvents extends RealTimeCommand {
    public CmdGetDedupEvents(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=TrapReceiverConfig";
            ObjectName maskBean = MBeanUtil.create(name);
            RmiResponse events = (RmiResponse) MBeanManager.getInstance()
                    .invoke(maskBean, "getDedupEvents", null, null);

            Result rslt = new Result(getId(), getProbeID());

            // Because Boolean.FALSE.equals is used, a null value is reported as "success", so
            // callers have to inspect the response contents themselves.
            String status = Boolean.FALSE.equals(events.getValue()) ? "failed"
                    : "success";
            rslt.setData(events);
            rslt.setStatus(status);

            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetDedupEvent", e);

            // This Result has status "exception" and no data.
            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
