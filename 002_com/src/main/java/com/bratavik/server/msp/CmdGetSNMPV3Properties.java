/*
 * Reads the trap receiver's SNMPv3 properties from the TrapReceiverConfig MBean and returns the
 * RmiResponse it gives back inside a Result with this command's id and probe id.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

/**
 * Command used to get the SNMPv3 properties of the trap receiver.
 */
public class CmdGetSNMPV3Properties
    extends RealTimeCommand {

    /**
     * Constructor
     *
     * @param id long Request unique id
     */
    public CmdGetSNMPV3Properties(long id) {
		super(id);
	 }


    @Override
    public Result execute() {
        Result result = null;
        RmiResponse res;
        try {

            // create ObjectName
            ObjectName name = MBeanUtil.create(
                "nMaster:service=TrapReceiverConfig");

            // get the SNMPv3 properties
            res = (RmiResponse)
                                             MBeanManager.getInstance().
                                                 invoke(name,
                "getV3Properties",
                null,
                null);

            // compose result.
            result = new Result(getId(), getProbeID());
            result.setData(res);
            // Status here depends on the response value rather than on null: only a value equal to
            // Boolean.FALSE gives "failed", while any other value, including null or a
            // non-Boolean, gives "success". A null response itself throws NullPointerException and
            // is reported as "exception".
            result.setStatus( (Boolean.FALSE.equals(res.getValue())) ? "failed" : "success");

        } catch (Exception xp) {

            _logger.error("CmdGetSNMPV3Properties", xp);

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
