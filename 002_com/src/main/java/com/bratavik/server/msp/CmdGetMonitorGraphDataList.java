/*
 * Asks the PMDBMonitorProvider MBean, through the shared MBeanManager, for its schedule data list
 * and wraps the reply in a Result keyed by this command's id and probe id. The operation takes no
 * arguments, so null params and signature are passed.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

/**
 * Command used to get a list of available graph data fields from Monitor.
 *
 * @see com.bratavik.common.performance.PerformanceGraph
 */
public class CmdGetMonitorGraphDataList
    extends RealTimeCommand
{

    /**
     * Constructor
     *
     * @param id long Requesters unique ID
     */
    public CmdGetMonitorGraphDataList(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {
            ObjectName name = MBeanUtil.create(
                "nMaster:service=PMDBMonitorProvider");

            // perform query
            List list = (List) MBeanManager.getInstance().invoke(
                name,
                "getScheduleDataList",
                null,
                null);

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(list);
            // A null list means the provider gave nothing back and is reported as "failed"; an
            // empty list still counts as "success".
            result.setStatus((list == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetMonitorGraphDataList", exp);
            // Any exception, including a failed cast of the reply or a bad ObjectName, yields a
            // fresh Result with status "exception" and no data.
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
