/*
 * Asks the PMDBMonitorProvider getTestRunResults operation for the results belonging to a Monitor
 * passed in the options and returns the list in a Result. The call goes through
 * BootFinder.getServer() rather than MBeanManager.
 */
package com.bratavik.server.msp;

import com.bratavik.common.performance.Monitor;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

/**
 * Command used to get test results.
 */
public class CmdGetTestRunResults
    extends RealTimeCommand {

    /**
     * Constructor.
     *
     * @param id long Request unique id.
     */
    public CmdGetTestRunResults(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        // Built before the try so the catch block reuses it instead of creating a second Result.
        Result result = new Result(getId(), getProbeID());

        try {

            // obtain query from the option
            Monitor query = (Monitor)
                ((Object[])getOptions())[0];

            // The signature is the Monitor class name, matching the single query argument taken
            // from options element 0.
            List results = (List) BootFinder.getServer().invoke(
                MBeanUtil.create(
                    "nMaster:service=PMDBMonitorProvider"),
                "getTestRunResults",
                new Object[]{query},
                new String[]{Monitor.class.getName()});

            // composer result
            result.setData(results);
            result.setStatus((results == null) ? "failed" : "success");

        } catch (Exception xp) {

            _logger.error("get test run results CMD :",xp);

             result.setStatus("exception");
            result.setData(null);
    }
         return result;
}

    private static Exception echo(final Exception e)
    {
        return e;
    }

}
