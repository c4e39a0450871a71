/*
 * Changes the suspended state of monitors by invoking setSuspended on the schedule provider MBean,
 * using the arguments and signature taken from the options, and returns the Boolean reply as data.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdSetMonitorSuspend extends Command {

    public CmdSetMonitorSuspend(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            ObjectName SingletonScheduleProviderName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");
            Object[] params = (Object[]) ((Object[]) getOptions())[0];
            String signatures[] = (String[]) ((Object[]) getOptions())[1];
            Boolean result = (Boolean) MBeanManager.getInstance().invoke(SingletonScheduleProviderName,
                    "setSuspended", params, signatures);
            Result r = new Result(this.getId(), this.getProbeID());
            r.setData(result);
            // True maps to "success" and false to "failed"; a null reply throws on unboxing and is
            // caught as "exception".
            r.setStatus(result.booleanValue() ? "success" : "failed");
            return r;
        } catch (Exception e) {
            _logger.error("CmdSetMonitorSuspend", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }
    }
}
