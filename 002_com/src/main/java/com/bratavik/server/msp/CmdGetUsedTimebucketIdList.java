/*
 * Retrieves the list of time bucket ids in use from the PMDBSingletonScheduleProvider MBean, the
 * same MBean the scheduled down time command addresses, and returns it in a Result with no
 * arguments passed.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

/**
 * Command used to get a list of used time bucket ids.
 */
public class CmdGetUsedTimebucketIdList
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetUsedTimebucketIdList(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {
            ObjectName name = MBeanUtil.create(
                "nMaster:service=PMDBSingletonScheduleProvider");

            // perform query
            List list = (List) MBeanManager.getInstance().invoke(
                name,
                "getUsedTimebucketIdList",
                null,
                null);

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(list);
            // A null list means "failed"; an empty list is still "success".
            result.setStatus((list == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetUsedTimebucketIdList", exp);

            // Exceptions from the invoke or the cast leave a new Result with status "exception"
            // and no data.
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
