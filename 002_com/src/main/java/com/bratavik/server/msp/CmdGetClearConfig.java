/*
 * Retrieves the trap clear configuration by invoking the no-argument getClearConfig operation on
 * the TrapReceiverConfig bean, and returns the RmiResponse inside a Result. The status is "failed"
 * only when the response value equals Boolean.FALSE, "exception" if lookup, invocation or the cast
 * throws, and "success" otherwise.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdGetClearConfig extends RealTimeCommand {
    public CmdGetClearConfig(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=TrapReceiverConfig";
            ObjectName maskBean = MBeanUtil.create(name);
            // Null params and a null signature select the operation that takes no arguments.
            RmiResponse enterprisesStatus = (RmiResponse) MBeanManager
                    .getInstance().invoke(maskBean, "getClearConfig", null, null);

            Result rslt = new Result(getId(), getProbeID());

            String status = Boolean.FALSE.equals(enterprisesStatus.getValue())
                    ? "failed" : "success";
            rslt.setData(enterprisesStatus);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetClearConfig", e);

            // A new Result is built here because the one from the try block is out of scope; its
            // data stays unset.
            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }

}
