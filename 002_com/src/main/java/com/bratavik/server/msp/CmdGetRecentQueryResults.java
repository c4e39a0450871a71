package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

/**
 * Command used to execute query and get its results in form of list of
 * <code>HashMap</code> objects which contain table field, fieldewalue
 * pairs.
 */
public class CmdGetRecentQueryResults
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetRecentQueryResults(long id) {
		super(id);
	 }


    /**
     * The options must be a two-element Object array: the query arguments first, then their
     * signature type names.
     */
    @Override
    public Result execute() {
        Result result =null;

        try {
            ObjectName name = MBeanUtil.create(
                "nMaster:service=PMDBMonitorProvider");

            // A wrong shape throws here and is reported as "exception" rather than passed on.
            Object[] args = (Object[])((Object[])getOptions())[0];
            String[] types = (String[])((Object[])getOptions())[1];

            // perform query
            List list = (List) MBeanManager.getInstance().invoke(
                name,
                "getRecentQueryResults",
                args,
                types);

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(list);
            // A null list counts as "failed"; an empty list of rows is still "success".
            result.setStatus((list == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetRecentQueryResults", exp);

            // Recreated since the first Result may never have been assigned.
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
