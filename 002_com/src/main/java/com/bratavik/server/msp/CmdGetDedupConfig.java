/*
 * Reads the deduplication configuration through the no-argument getDedupConfig operation on the
 * TrapReceiverConfig bean and returns the whole RmiResponse as result data. The status is "failed"
 * only for a response value equal to Boolean.FALSE.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdGetDedupConfig extends RealTimeCommand {
    public CmdGetDedupConfig(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=TrapReceiverConfig";
            ObjectName maskBean = MBeanUtil.create(name);
            RmiResponse enterprisesStatus = (RmiResponse) MBeanManager
                    .getInstance().invoke(maskBean, "getDedupConfig", null, null);

            Result rslt = new Result(getId(), getProbeID());

            String status = Boolean.FALSE.equals(enterprisesStatus.getValue())
                    ? "failed" : "success";
            rslt.setData(enterprisesStatus);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetDedupConfig", e);

            // Any failure in name creation, invocation or casting produces a Result with status
            // "exception" and no data, after the stack trace has been logged.
            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
