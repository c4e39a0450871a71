/*
 * Reads VLAN data directly from the VlanProxy singleton, without an MBean call, and returns it in
 * a Result with this command's id and probe id.
 */
package com.bratavik.server.msp;

import com.bratavik.common.discovery.VlanData;
import com.bratavik.server.discovery.VlanProxy;

/**
 * Command used to get VLAN data.
 */
public class CmdGetVlanData
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetVlanData(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;

        try {


            // perform query
            VlanData data = VlanProxy.getInstance().getVlanData();

            // compose result
            result = new Result(getId(), getProbeID());
            result.setData(data);
            // Null data gives "failed"; an exception from the proxy gives status "exception" with
            // no data.
            result.setStatus((data == null) ? "failed" : "success");

        } catch (Exception exp) {

            _logger.error("CmdGetVlanData", exp);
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
