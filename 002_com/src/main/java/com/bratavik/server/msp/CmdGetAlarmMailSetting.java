/*
 * Reads the alarm mail setting from the TrapReceiverConfig management bean and returns it in a
 * Result for the requesting probe. execute builds the bean name, calls the no-argument
 * getMailSetting operation through the shared MBeanManager, and maps the reply to one of three
 * status strings.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;

import javax.management.ObjectName;

public class CmdGetAlarmMailSetting extends RealTimeCommand {
    public CmdGetAlarmMailSetting(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=TrapReceiverConfig";
            // Unlike sibling commands that use MBeanUtil.create, a malformed name here throws
            // MalformedObjectNameException, which the catch reports as status "exception".
            ObjectName maskBean = new ObjectName(name);
            RmiResponse maskResponse = (RmiResponse) MBeanManager.getInstance()
                    .invoke(maskBean, "getMailSetting", null, null);

            Result rslt = new Result(getId(), getProbeID());

            // Only a value equal to Boolean.FALSE gives "failed"; null or any other value gives
            // "success", and the whole RmiResponse is returned either way.
            String status = Boolean.FALSE.equals(maskResponse.getValue()) ? "failed"
                    : "success";
            rslt.setData(maskResponse);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetAlarmMailSetting", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
