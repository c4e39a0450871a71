/*
 * Invokes modifyScheduleAndRemoveResults on the schedule provider MBean, so one call both changes
 * a schedule and deletes its results, with the arguments and signature taken from the options. The
 * Boolean reply is returned as data, and true or false becomes "success" or "failed".
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdRemoveResults extends RealTimeCommand {

    public CmdRemoveResults(long id) {
        super(id);

    }

    @Override
    public Result execute() {
        try {
            // Options are read before the MBean name is built; a malformed options array fails
            // here and is reported as "exception".
            Object[] params = (Object[]) ((Object[]) getOptions())[0];
            String signatures[] = (String[]) ((Object[]) getOptions())[1];

            ObjectName SingletonScheduleProviderName = MBeanUtil.create("nMaster:service=PMDBSingletonScheduleProvider");

            Boolean result = (Boolean) MBeanManager.getInstance().invoke(SingletonScheduleProviderName,
                    "modifyScheduleAndRemoveResults", params, signatures);

            Result r = new Result(this.getId(), this.getProbeID());
            r.setData(result);
            r.setStatus(result.booleanValue() ? "success" : "failed");
            return r;
        } catch (Exception e) {
            _logger.error("CmdRemoteResults", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }
    }
}
