/*
 * Asks the PMDBSingletonScheduleProvider MBean for its ScheduledDownTime and returns it in a
 * Result with this command's id and probe id.
 */
package com.bratavik.server.msp;

import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.server.util.MBeanManager;

import javax.management.ObjectName;

/**
 * Command used to get the scheduled down time.
 */
public class CmdGetScheduledDownTime
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetScheduledDownTime(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {
            // The ObjectName is built with its constructor here, so a malformed name throws
            // MalformedObjectNameException, which the catch below turns into status "exception".
            ObjectName name = new ObjectName("nMaster:service=PMDBSingletonScheduleProvider");

            // perform query
            ScheduledDownTime sched = (ScheduledDownTime) MBeanManager.getInstance().invoke(
                name,
                "getScheduledDownTime",
                null,
                null);

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(sched);
            // Null means no down time object came back and gives "failed".
            result.setStatus((sched == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetScheduledDownTime", exp);

            result = new Result(getId(), getProbeID());
            result.setStatus("exception");

        }
        return result;
    }

    private static Exception echo(final Exception e)
    {
        return e;
    }

}
