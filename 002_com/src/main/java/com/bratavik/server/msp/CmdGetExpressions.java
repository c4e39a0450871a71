/*
 * Returns the list held by the expression management bean through its no-argument getExpressions
 * operation. The status is "failed" for a null return and "exception" when anything throws.
 */
package com.bratavik.server.msp;

import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.MBeanUtil;

import java.util.List;

import javax.management.ObjectName;

public class CmdGetExpressions extends RealTimeCommand {
    public CmdGetExpressions(long id) {
        super(id);

    }

    @Override
    public Result execute() {
        try {
            String name = "nMaster:service=expression";
            ObjectName expressionBean = MBeanUtil.create(name);
            // A raw List is used here, so the types of its elements are not checked at this point.
            List exp = (List) MBeanManager.getInstance().invoke(expressionBean,
                    "getExpressions", null, null);

            Result rslt = new Result(getId(), getProbeID());

            // An empty list still counts as "success"; only a null return gives "failed".
            String status = exp == null ? "failed" : "success";

            rslt.setData(exp);
            rslt.setStatus(status);

            return rslt;
        } catch (Exception e) {
            _logger.error("CmdGetExpressions", e);

            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            return rslt;
        }
    }
}
