/*
 * Forwards a caller-supplied parameter array and signature to the getInverseDependencies operation
 * on the PMDBMonitorProvider bean, and returns the resulting list with "failed" for null and
 * "exception" for any throw.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

public class CmdGetInverseDeps extends RealTimeCommand {
    public CmdGetInverseDeps(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=PMDBMonitorProvider";
            ObjectName monitorBean = MBeanUtil.create(name);
            // The options must be an Object[] holding the argument values at index 0 and their
            // type names at index 1; the MBean server matches the two arrays pairwise.
            Object[] params = (Object[]) ((Object[]) getOptions())[0];
            String[] signature = (String[]) ((Object[]) getOptions())[1];
            List list = (List) MBeanManager.getInstance().invoke(monitorBean, "getInverseDependencies", params, signature);
            Result rslt = new Result(getId(), getProbeID());
            // An empty list counts as "success".
            String status = list == null ? "failed" : "success";
            rslt.setData(list);
            rslt.setStatus(status);

            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetInverseDeps", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
