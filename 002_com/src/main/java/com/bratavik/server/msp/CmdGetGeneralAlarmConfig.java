/*
 * Reads the general configuration through the no-argument getConfig operation on the
 * TrapReceiverConfig bean and returns the whole RmiResponse as result data, with a status derived
 * from the response value.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;

import javax.management.ObjectName;

public class CmdGetGeneralAlarmConfig extends RealTimeCommand {
    public CmdGetGeneralAlarmConfig(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=TrapReceiverConfig";
            // Here new ObjectName is used directly, so a malformed name throws
            // MalformedObjectNameException into the catch.
            ObjectName generalConfigBean = new ObjectName(name);
            RmiResponse generalConfig = (RmiResponse) MBeanManager.getInstance()
                    .invoke(generalConfigBean, "getConfig", null, null);

            Result rslt = new Result(getId(), getProbeID());

            // Only a value equal to Boolean.FALSE gives "failed"; a null value passes as
            // "success".
            String status = Boolean.FALSE.equals(generalConfig.getValue()) ? "failed"
                    : "success";
            rslt.setData(generalConfig);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetGeneralAlarmConfig", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
