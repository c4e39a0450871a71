/*
 * Saves an expression favorite by invoking saveExpressionFavorite on the expression MBean with the
 * arguments and signature from the options.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import javax.management.ObjectName;

public class CmdSaveExpressionFavorite extends RealTimeCommand {

    public CmdSaveExpressionFavorite(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            ObjectName expMBean = MBeanUtil.create("nMaster:service=expression");

            Object[] params = (Object[]) ((Object[]) getOptions())[0];
            String signatures[] = (String[]) ((Object[]) getOptions())[1];
            MBeanManager.getInstance().invoke(expMBean, "saveExpressionFavorite", params, signatures);

            // The operation's return value is discarded; success returns a Result with no data and
            // no status set here, while any failure sets "exception".
            return new Result(this.getId(), this.getProbeID());
        } catch (Exception e) {
            _logger.error("CmdSaveExpressionFavorite", e);
            Result r = new Result(getId(), getProbeID());
            r.setStatus("exception");
            return r;
        }
    }
}
