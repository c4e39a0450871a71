/*
 * Fetches the list of remote hosts from the PMDBMonitorProvider MBean, forwarding arguments and
 * their type names supplied by the caller to the getRemoteHosts operation, and returns the list in
 * a Result.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

/**
 * Command used to get list of remote hosts.
 */
public class CmdGetRemoteHosts
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetRemoteHosts(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {
            ObjectName name = MBeanUtil.create(
                "nMaster:service=PMDBMonitorProvider");

            // Options are expected as Object[]{args, types}, where types holds the class names of
            // the args in order; a wrong shape throws before any call is made.
            Object[] args = (Object[])((Object[])getOptions())[0];
            String[] types = (String[])((Object[])getOptions())[1];

            // perform query
            List list = (List) MBeanManager.getInstance().invoke(
                name,
                "getRemoteHosts",
                args,
                types);

            // compose result.
            result = new Result(getId(), getProbeID());
            result.setData(list);
            // A null reply gives "failed"; any list, even an empty one, gives "success".
            result.setStatus((list == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetRemoteHosts", exp);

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
