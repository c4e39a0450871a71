/*
 * Requests a PerformanceGraph from the PMDBMonitorProvider MBean, passing caller-supplied
 * arguments and their type signature straight through to the getPerformanceGraph operation, and
 * wraps the graph in a Result.
 */
package com.bratavik.server.msp;

import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Command used to get performance graph from Monitor.
 *
 * @see com.bratavik.common.performance.PerformanceGraph
 */
public class CmdGetPerformanceGraph
    extends RealTimeCommand {

    /**
     * Constructor.
     *
     * @param id long Request unique id
     */
    public CmdGetPerformanceGraph(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {
            ObjectName name = MBeanUtil.create(
                "nMaster:service=PMDBMonitorProvider");

            // Options must be a two-element Object[]: element 0 holds the argument values and
            // element 1 a String[] of their class names, for example {new Object[]{5L}, new
            // String[]{"java.lang.Long"}}; the two arrays go to invoke as params and signature.
            Object[] args = (Object[])((Object[])getOptions())[0];
            String[] types = (String[])((Object[])getOptions())[1];

            // perform query
            PerformanceGraph graph = (PerformanceGraph) MBeanManager.getInstance().invoke(
                name,
                "getPerformanceGraph",
                args,
                types);

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(graph);
            // A null graph gives "failed", and a wrong option shape or reply type ends in the
            // catch with "exception".
            result.setStatus((graph == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetPerformanceGraph", exp);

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
