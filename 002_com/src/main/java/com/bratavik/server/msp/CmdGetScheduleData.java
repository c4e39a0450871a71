/*
 * Returns the current discovery schedule in a Result, read through the static
 * DiscoveryScheduleProvider.getScheduleDataStatic call rather than through an MBean invoke.
 */
package com.bratavik.server.msp;

import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.server.discovery.ha.DiscoveryScheduleProvider;

/**
 * Command used to get schedule data.
 */
public class CmdGetScheduleData
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetScheduleData(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {

            // perform query
            DiscoverySchedule sched = DiscoveryScheduleProvider.getScheduleDataStatic();

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(sched);
            // A null schedule is reported as "failed"; any exception from the provider gives a
            // data-less Result with status "exception".
            result.setStatus((sched == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetScheduleData", exp);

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
