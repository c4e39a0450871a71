/*
 * Asks the SystemStatus MBean whether a node is reachable, forwarding caller-supplied arguments
 * and type names to isReachable, and returns the Boolean answer in a Result.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Command used to find out if node is reachable.
 */
public class CmdIsNodeReachable
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdIsNodeReachable(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {
            ObjectName name = MBeanUtil.create(
                "nMaster:service=SystemStatus");

            // Options must be Object[]{args, types}, with types holding the class names for args
            // in order.
            Object[] args = (Object[])((Object[])getOptions())[0];
            String[] types = (String[])((Object[])getOptions())[1];

            // perform query
            Boolean reachable = (Boolean) MBeanManager.getInstance().invoke(
                name,
                "isReachable",
                args,
                types);

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(reachable);
            // An unreachable node gets status "false", not "failed" as elsewhere; a null reply
            // throws NullPointerException on booleanValue() and is reported as "exception".
            result.setStatus((reachable.booleanValue() == false) ? "false" : "success");

        } catch (Exception exp) {

            _logger.error("CmdIsNodeReachable", exp);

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
