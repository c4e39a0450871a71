/*
 * Follows the same pattern as the other TrapReceiverConfig reads: it resolves the bean name, calls
 * getClearTraps with no arguments, and passes the returned RmiResponse back unchanged as the
 * result data.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdGetClearTraps extends RealTimeCommand {
    public CmdGetClearTraps(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=TrapReceiverConfig";
            ObjectName maskBean = MBeanUtil.create(name);
            // Casting to RmiResponse means any other return type raises ClassCastException, which
            // the catch reports as status "exception".
            RmiResponse enterprisesStatus = (RmiResponse) MBeanManager
                    .getInstance().invoke(maskBean, "getClearTraps", null, null);
            Result rslt = new Result(getId(), getProbeID());

            // A null value is not treated as failure; for example, a value of Boolean.TRUE and a
            // value of null both give "success".
            String status = Boolean.FALSE.equals(enterprisesStatus.getValue())
                    ? "failed" : "success";
            rslt.setData(enterprisesStatus);
            rslt.setStatus(status);

            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetClearTraps", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
