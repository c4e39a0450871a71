/*
 * Reads the configuration properties map from the PMDBMonitorProvider MBean through MBeanManager
 * and returns it in a Result; the getConfigProperties operation is called with no parameters.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.Map;

import javax.management.ObjectName;

/**
 * Command used to get performance monitor configuration.
 */
public class CmdGetPerformanceConfig
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetPerformanceConfig(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {
            ObjectName name = MBeanUtil.create(
                "nMaster:service=PMDBMonitorProvider");

            // perform query
            Map map = (Map) MBeanManager.getInstance().invoke(
                name,
                "getConfigProperties",
                null,
                null);

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(map);
            // Status is "failed" only when the provider returned null; an empty map is still a
            // "success".
            result.setStatus((map == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetPerformanceConfig", exp);

            // A cast failure, for instance when the reply is not a Map, lands here and produces a
            // data-less Result with status "exception".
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
