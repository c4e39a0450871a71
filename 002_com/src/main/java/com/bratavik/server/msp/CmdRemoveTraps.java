/*
 * Deletes traps through the trap receiver helper MBean's deleteTraps operation, using the
 * arguments and signature from the options, and returns the whole RmiResponse as data.
 */
package com.bratavik.server.msp;

import com.bratavik.common.util.RmiResponse;
import com.bratavik.server.trapreceiver.TrapReceiverHelperMBean;
import com.bratavik.server.util.MBeanManager;

public class CmdRemoveTraps extends Command {

    public CmdRemoveTraps(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            Object[] params = (Object[]) ((Object[]) getOptions())[0];
            String signatures[] = (String[]) ((Object[]) getOptions())[1];

            RmiResponse response = (RmiResponse) MBeanManager.getInstance().invoke(TrapReceiverHelperMBean.OBJECT_NAME,
                    "deleteTraps", params, signatures);

            Result r = new Result(getId(), getProbeID());
            r.setData(response);
            // Only an explicit Boolean.FALSE value counts as failure, so a null or non-Boolean
            // value is reported as success. A null response itself throws here and becomes
            // "exception".
            r.setStatus(Boolean.FALSE.equals(response.getValue()) ? "failed" : "success");
            return r;
        } catch (Exception e) {
            _logger.error("CmdRemoveTraps", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }

    }
}
