/*
 * Passes the arguments and signature from the options to the schedule provider's removeMonitors
 * operation and returns its Boolean result, mapping true to "success" and false to "failed".
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdRemoveMonitors extends RealTimeCommand {

    public CmdRemoveMonitors(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            ObjectName SingletonScheduleProviderName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
            // Options must be an Object[] whose index 0 is the argument array and index 1 the
            // matching String[] of type names; anything else throws and yields "exception".
            Object[] params = (Object[]) ((Object[]) getOptions())[0];
            String signatures[] = (String[]) ((Object[]) getOptions())[1];
            Boolean result = (Boolean) MBeanManager.getInstance().invoke(SingletonScheduleProviderName,
                    "removeMonitors", params, signatures);
            Result r = new Result(this.getId(), this.getProbeID());
            r.setData(result);
            r.setStatus(result.booleanValue() ? "success" : "failed");
            return r;
        } catch (Exception e) {
            _logger.error("CmdRmoveMonitors", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }
    }
}
