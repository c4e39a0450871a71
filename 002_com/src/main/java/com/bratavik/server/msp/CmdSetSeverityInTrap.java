/*
 * Sets a severity on traps by calling setSeverityInTrap on the trap receiver helper MBean, looked
 * up by name, with the arguments and signature from the options; the RmiResponse is returned
 * unchanged as data.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdSetSeverityInTrap extends RealTimeCommand {

    public CmdSetSeverityInTrap(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            Object[] params = (Object[]) ((Object[]) getOptions())[0];
            String signatures[] = (String[]) ((Object[]) getOptions())[1];

            ObjectName trapReceiverHelperName = MBeanUtil.create("nMaster:service=TrapReceiverHelper");
            RmiResponse response = (RmiResponse) MBeanManager.getInstance().invoke(trapReceiverHelperName,
                    "setSeverityInTrap", params, signatures);

            Result r = new Result(this.getId(), this.getProbeID());
            r.setData(response);
            // Failure is reported only when the response value is exactly Boolean.FALSE; null or
            // any other value reads as success.
            r.setStatus(Boolean.FALSE.equals(response.getValue()) ? "failed" : "success");
            return r;
        } catch (Exception e) {
            _logger.error("CmdSetSeverityInTrap", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }
    }
}
