/*
 * Retrieves the enterprises setting by calling the no-argument getEnterprises operation on the
 * TrapReceiverConfig bean, and returns the RmiResponse in a Result. The status is "failed" for a
 * Boolean.FALSE value and "exception" on any throw.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdGetEnterprises extends RealTimeCommand {
    public CmdGetEnterprises(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=TrapReceiverConfig";
            ObjectName maskBean = MBeanUtil.create(name);
            RmiResponse enterprisesStatus = (RmiResponse) MBeanManager
                    .getInstance().invoke(maskBean, "getEnterprises", null, null);

            Result rslt = new Result(getId(), getProbeID());

            // A response whose value is null or Boolean.TRUE counts as "success"; only a value
            // equal to Boolean.FALSE counts as failure.
            String status = Boolean.FALSE.equals(enterprisesStatus.getValue())
                    ? "failed" : "success";
            rslt.setData(enterprisesStatus);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetEnterprises", e);

            // The error Result leaves its data unset, so callers must check the status before
            // reading the data.
            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
