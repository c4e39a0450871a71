/*
 * Queries the Exchange management bean for a single instance and returns the bean's RmiResponse.
 * The instance is identified by an instance name and a property id taken from the command options.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdGetExchangeInstance extends RealTimeCommand {
    public CmdGetExchangeInstance(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        // The Result is created before the try block so that the catch block can reuse it with the
        // same id and probe id.
        Result rslt = new Result(getId(), getProbeID());
        try {
            // options: {instance name, property id}
            String instName = (String) ((Object[]) getOptions())[0];
            // The second option must be a Long; an Integer fails the cast and ends in the catch.
            Long propId = (Long) ((Object[]) getOptions())[1];

            String name = "nMaster:service=Exchange";
            ObjectName exchBean = MBeanUtil.create(name);
            // The signature names String and Long so the MBean server can match the two-argument
            // getInstance operation; params must list their values in the same order.
            String[] signature = new String[] {String.class.getName(), Long.class.getName()};
            Object[] params = {instName, propId};
            RmiResponse response = (RmiResponse) MBeanManager.getInstance()
                    .invoke(exchBean, "getInstance", params, signature);

            String status = Boolean.FALSE.equals(response.getValue()) ? "failed"
                    : "success";
            rslt.setData(response);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("cmd get exchagne instance Error:", e);

            rslt.setStatus("exception");
            // On error the data is RmiResponse.FALSE, so this command always returns a response
            // object, unlike the siblings that leave the data unset.
            rslt.setData(RmiResponse.FALSE);
            return rslt;
        }
    }
}
