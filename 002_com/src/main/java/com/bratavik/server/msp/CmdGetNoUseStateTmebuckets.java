package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

/**
 * Command used to get a list of time buckets which do not belong to any state
 *
 */
public class CmdGetNoUseStateTmebuckets
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetNoUseStateTmebuckets(long id) {
		super(id);
	 }


    /**
     * "getNoUseStateTimebuckets" is called with no arguments and no signature; a null reply
     * becomes "failed", an empty list "success".
     */
    @Override
    public Result execute() {
        Result result = null;

        try {
            // Anything thrown from here to the status line, including a reply that is not a List,
            // ends in the catch below.
            ObjectName name = MBeanUtil.create(
                "nMaster:service=PMDBMonitorProvider");

            // perform query
            List list = (List) MBeanManager.getInstance().invoke(
                name,
                "getNoUseStateTimebuckets",
                null,
                null);

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(list);
            result.setStatus((list == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetNoUseStateTimebuckets", exp);

            // The Result is recreated since an exception may leave it null; its data stays unset.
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
