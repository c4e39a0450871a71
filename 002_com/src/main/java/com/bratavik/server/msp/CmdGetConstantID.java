/*
 * Looks up a constant id for a type string through MonitorHelper and returns it in a Result; the
 * type arrives as the first element of the command options.
 */
package com.bratavik.server.msp;

import com.bratavik.common.performance.MonitorHelper;

public class CmdGetConstantID extends RealTimeCommand {
    public CmdGetConstantID(long id) {
        super(id);
    }

    @Override
    public Result execute() {
        try {
            // The options must be an Object[] whose index 0 is a String; an empty array or another
            // type throws and ends in the catch.
            Object[] args = (Object[]) getOptions();
            String type = ((String) args[0]);

            Integer constID = MonitorHelper.getConstantId(type);

            Result rslt = new Result(getId(), getProbeID());
            String status = constID == null ? "failed" : "success";
            rslt.setData(constID);
            rslt.setStatus(status);
            return rslt;
        } catch (Exception e) {
            _logger.error("get constant ID cmd error:", e);
            Result rslt = new Result(getId(), getProbeID());
            rslt.setStatus("exception");
            // Unlike most sibling commands, the error result also carries the string "exception"
            // as its data.
            rslt.setData("exception");
            return rslt;
        }
    }
}
