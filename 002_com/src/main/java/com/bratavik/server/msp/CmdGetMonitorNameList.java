/*
 * Fetches the schedule name list from the PMDBMonitorProvider MBean via MBeanManager and returns
 * it in a Result carrying this command's id and probe id, with no arguments passed to the
 * operation.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

/**
 * Command used to get list of available Monitors.
 */
public class CmdGetMonitorNameList
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetMonitorNameList(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        // Left null until one of the two branches below builds it, so every path returns a
        // non-null Result.
        Result result = null;

        try {
            ObjectName name = MBeanUtil.create(
                "nMaster:service=PMDBMonitorProvider");

            // perform query
            List list = (List) MBeanManager.getInstance().invoke(
                name,
                "getScheduleNameList",
                null,
                null);

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(list);
            result.setStatus((list == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetMonitorNameList", exp);

            // The Result is built again here because the exception may come before the one in the
            // try block was created; its data stays unset.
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
