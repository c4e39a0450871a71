/*
 * Calls disconnect on the ProbeMSP MBean with no parameters or signatures, ignores its return
 * value, and always leaves the Result data null.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdDisconnectProbe extends Command {
   
    public CmdDisconnectProbe(long sessionID) {
        super(sessionID);
    }

    @Override
    public Result execute() {
        // The Result is created before the try, so the same object carries success or, on any
        // exception, failed. This command never reports status exception.
        Result ret = new Result(this.getId(), getProbeID());
        try {
            ObjectName objectName = MBeanUtil
                    .create("nMaster:service=ProbeMSP");
            MBeanManager.getInstance().invoke(objectName, "disconnect",
                    null,null);
            ret.setStatus("success");
            ret.setData(null);
            return ret;
        } catch (Exception e) {
            _logger.error("Cammand dis connect probe :", e);
            ret.setStatus("failed");
            ret.setData(null);
            return ret;
        }
    }
}
