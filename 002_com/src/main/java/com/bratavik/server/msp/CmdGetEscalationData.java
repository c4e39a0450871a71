/*
 * Loads the escalation schedule through the no-argument getScheduleData operation on the
 * EscalationScheduleProvider bean and returns the EscalationSchedule object as result data.
 */
package com.bratavik.server.msp;

import com.bratavik.common.trapreceiver.EscalationSchedule;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdGetEscalationData extends RealTimeCommand {
    public CmdGetEscalationData(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=EscalationScheduleProvider";
            ObjectName scheduleBean = MBeanUtil.create(name);
            EscalationSchedule schedule = (EscalationSchedule) MBeanManager
                    .getInstance().invoke(scheduleBean, "getScheduleData", null, null);

            Result rslt = new Result(getId(), getProbeID());
            // Failure is signalled here by a null return rather than by a Boolean.FALSE value,
            // since the bean hands back the schedule object directly instead of an RmiResponse.
            String status = schedule == null ? "failed" : "success";
            rslt.setData(schedule);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetEscalationData", e);

            // Any thrown error, including a failed cast to EscalationSchedule, gives status
            // "exception" with no data.
            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
